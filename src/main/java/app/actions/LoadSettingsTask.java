/*
 * Coroutine body in suspend-lambda form that initialises OfflineMapsManager with the stored
 * Context and then refreshes its regions. create binds a fresh copy to a continuation. invoke
 * casts its first argument to CoroutineScope and runs the body at once. No step suspends, so one
 * call runs both manager calls in order and returns Unit.
 */
package app.actions;

import android.content.Context;

import java.util.List;

import app.offline.OfflineMapsManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSettingsTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failure result; invoke always passes Unit.
        ResultKt.throwOnFailure(obj);
        List styleUris = OfflineMapsManager.styleUris;
        Context context = this.context;
        OfflineMapsManager.init(context);
        // Called only after init has been given the Context, back to back on the same thread.
        OfflineMapsManager.refreshRegions();
        return Unit.INSTANCE;
    }

    public LoadSettingsTask(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSettingsTask(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSettingsTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
