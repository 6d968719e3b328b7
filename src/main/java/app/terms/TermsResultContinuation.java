/*
 * Continuation that resumes TermsAcceptance.reportAcceptedVersion. It saves the resumed value,
 * sets label's top bit and re-enters the method with a null first argument and itself.
 */
package app.terms;

import app.mileMarker.model.AliasesKt;

public final class TermsResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final TermsAcceptance this$0;

    public TermsResultContinuation(TermsAcceptance termsAcceptance, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = termsAcceptance;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object suspended;
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        object = this.this$0.reportAcceptedVersion(null, this);
        // The suspension marker is passed up unchanged so the caller suspends too; any finished
        // value is boxed via AliasesKt.boxResult.
        if (object == (suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED())) {
            return suspended;
        }
        return AliasesKt.boxResult(object);
    }
}
