package app.actions;

import android.content.Context;

import java.util.List;

import app.continuations.ContinuationBase;
import app.playback.adapters.CoroutineScope;
import app.functions.Function2;
import app.mileMarker.model.ResultKt;
import app.mileMarker.model.Unit;
import app.offline.OfflineMapsManager;
import app.util2.Continuation;

public final class LoadSettingsTask extends ContinuationBase implements Function2 {

    public final Context context;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result carries a failure.
        ResultKt.throwOnFailure(obj);
        List styleUris = OfflineMapsManager.styleUris;
        Context context = this.context;
        // init runs before refreshRegions, so the regions are read after setup.
        OfflineMapsManager.init(context);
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
        // Builds a fresh copy and runs it at once, with Unit as the starting result.
        return ((LoadSettingsTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
