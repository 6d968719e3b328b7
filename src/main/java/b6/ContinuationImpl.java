/*
 * Continuation with an empty context that, when resumed, drops its delegate and keeps the resume
 * value in result.
 */
package b6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ContinuationImpl implements Continuation {
    public Function3 owner;
    public Continuation delegate;
    public Object result;

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object obj) {
        // The delegate is cleared before the value is stored, so the continuation stops
        // referencing it once resumed.
        this.delegate = null;
        this.result = obj;
    }
}
