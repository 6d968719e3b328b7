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
 * Coroutine body that opens the start screen set in settings. It runs only while hasShown is
 * false.
 */
public final class StartupContinuation extends SuspendLambda implements Function2 {
    public final String route;
    public final V2.z_2 navigator;
    public final boolean isFirstLaunch;
    public final MutableState hasShown;
    public final MutableState state;

    public StartupContinuation(String str, V2.z_2 navigator, boolean z, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        this.route = str;
        this.navigator = navigator;
        this.isFirstLaunch = z;
        this.hasShown = mutableState;
        this.state = mutableState2;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.state;
        V2.z_2 navigator = this.navigator;
        boolean z = this.isFirstLaunch;
        return new StartupContinuation(route, navigator, z, hasShown, mutableState, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.a;
        return ((StartupContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        MutableState mutableState = this.hasShown;
        // Opens the configured start screen once, unless a route was requested
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            // hasShown is set before any navigation. A requested route or an unmatched start
            // screen still counts as shown, so later runs do nothing.
            mutableState.setValue(Boolean.TRUE);
            if (this.route == null) {
                String str = ((AppSettings) this.state.getValue()).startScreen;
                // Only "timeline", "resources" and "map" navigate, and "resources" does so only on
                // first launch. Any other value stays on the current screen. A null startScreen
                // throws here.
                int hashCode = str.hashCode();
                V2.z_2 navigator = this.navigator;
                if (hashCode == -2076650431) {
                    if (str.equals("timeline")) {
                        Screens.addRouteListener(navigator, ListScreen.TIMELINE);
                    }
                } else if (hashCode == -1983070683) {
                    if (str.equals("resources") && this.isFirstLaunch) {
                        Screens.addRouteListener(navigator, ListScreen.RESOURCES);
                    }
                } else if (hashCode == 107868 && str.equals("map")) {
                    V2.z_2.m(navigator, "map", null, 6);
                }
            }
        }
        return Unit.a;
    }
}
