/*
 * Continuation for TermsAcceptance.reportPendingAcceptance$angelesintel. On resumption it stores
 * the resumed value, sets the top bit of label, and re-enters that method, passing itself.
 */
package app.terms;

public final class TermsLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final TermsAcceptance this$0;

    public TermsLoadContinuation(TermsAcceptance termsAcceptance, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = termsAcceptance;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportPendingAcceptance$angelesintel(this);
    }
}
