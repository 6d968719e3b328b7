package b6;

import P6.Function3;

import app.util2.Continuation;
import app.util2.CoroutineContext;
import app.util2.EmptyCoroutineContext;

/**
 * Continuation with an empty context. Resuming drops the delegate and keeps only the latest
 * result.
 */
public final class ContinuationImpl implements Continuation {
    public Function3 owner;
    public Continuation delegate;
    public Object result;

    @Override // app.util2.Continuation
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override // app.util2.Continuation
    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
