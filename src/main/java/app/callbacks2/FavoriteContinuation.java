/*
 * Coroutine body that reads the keepAwake value from the settings state and passes it to a
 * callback, without suspending.
 */
package app.callbacks2;

import androidx.compose.runtime.MutableState;

import app.settings.AppSettings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class FavoriteContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final MutableState state;

    public FavoriteContinuation(Function1 function1, MutableState mutableState, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) shape that invoke receives.
        super(2, continuation);
        this.callback = function1;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.state;
        // create ignores the scope argument and copies both fields into a fresh instance bound to
        // the given continuation.
        return new FavoriteContinuation(callback, mutableState, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // Each invoke runs a new copy, so the setting is read when that call runs, not at
        // construction.
        return ((FavoriteContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        Boolean keepAwake = ((AppSettings) this.state.getValue()).getKeepAwake();
        Function1 function1 = this.callback;
        function1.invoke(keepAwake);
        return Unit.INSTANCE;
    }
}
