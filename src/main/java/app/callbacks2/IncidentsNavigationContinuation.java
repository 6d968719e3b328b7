package app.callbacks2;

import P.MutableState;

import app.telberix.ListScreen;

import app.settings.AppSettings;

import app.cronet.proxy.Screens;

import app.util2.Continuation;

import h6.SuspendLambda;

import o6.Function2;

import A6.CoroutineScope;

import app.mileMarker.model.Unit;

/**
 * Coroutine body that leaves a list screen when current settings or connectivity rule that screen
 * out.
 */
public final class IncidentsNavigationContinuation extends SuspendLambda implements Function2 {
    public final ListScreen type;
    public final boolean isConnected;
    public final V2.z_2 navigator;
    public final MutableState state;

    public IncidentsNavigationContinuation(ListScreen listScreen, boolean z, V2.z_2 navigator, MutableState mutableState, Continuation continuation) {
        this.type = listScreen;
        this.isConnected = z;
        this.navigator = navigator;
        this.state = mutableState;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.state;
        return new IncidentsNavigationContinuation(type, isConnected, navigator, mutableState, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.a;
        return ((IncidentsNavigationContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        // Settings are read when the body runs, not when it was created, so a toggle made in
        // between is seen.
        boolean z = ((AppSettings) this.state.getValue()).fireWeatherEnabled;
        // Only FIRE_WEATHER with the feature off and RESOURCES while disconnected are redirected.
        // Any other screen, or these two when allowed, stays as it is.
        ListScreen listScreen = this.type;
        // Falls back to the incidents screen when the current screen is not available
        if ((!z && listScreen == ListScreen.FIRE_WEATHER) || (!this.isConnected && listScreen == ListScreen.RESOURCES)) {
            Screens.addRouteListener(this.navigator, ListScreen.INCIDENTS);
        }
        return Unit.a;
    }
}
