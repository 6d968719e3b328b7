/*
 * Continuation for TermsAcceptance.markAccepted$angelesintel. On resumption it keeps the resumed
 * value in result, sets the top bit of label, and calls that method again with itself, returning
 * whatever it returns.
 */
package app.terms;

public final class TermsStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final TermsAcceptance this$0;

    public TermsStepContinuation(TermsAcceptance termsAcceptance, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = termsAcceptance;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markAccepted$angelesintel(this);
    }
}
