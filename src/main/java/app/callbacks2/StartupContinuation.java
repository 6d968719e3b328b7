/*
 * Coroutine body that opens the configured startup view at most once. It reads the startup view
 * from the shared settings state and, when no route was requested, sends the navigator to the
 * timeline, the resources list or the map. The hasShown state records that this decision has been
 * made, so later runs do nothing.
 */
package app.callbacks2;

import androidx.compose.runtime.MutableState;

import app.telberix.ListScreen;

import app.settings.AppSettings;

import app.cronet.proxy.Screens;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class StartupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String route;
    public final androidx.navigation.NavController navigator;
    /**
     * Only the resources startup view checks this flag.
     */
    public final boolean isFirstLaunch;
    public final MutableState hasShown;
    public final MutableState state;

    public StartupContinuation(String str, androidx.navigation.NavController navigator, boolean z, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.route = str;
        this.navigator = navigator;
        this.isFirstLaunch = z;
        this.hasShown = mutableState;
        this.state = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.state;
        androidx.navigation.NavController navigator = this.navigator;
        boolean z = this.isFirstLaunch;
        // create keeps all five fields, so the copy shares the same hasShown and settings states.
        return new StartupContinuation(route, navigator, z, hasShown, mutableState, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        return ((StartupContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        MutableState mutableState = this.hasShown;
        // Opens the configured start screen once, unless a route was requested
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            // hasShown becomes true before the route check, so a run with a non-null route also
            // uses up the one chance.
            mutableState.setValue(Boolean.TRUE);
            if (this.route == null) {
                String str = ((AppSettings) this.state.getValue()).getStartupView();
                // The hash only narrows the candidates and equals confirms the match; the startup
                // view must be non-null or hashCode throws. For example, "resources" with
                // isFirstLaunch true opens RESOURCES, and with false opens nothing; "timeline"
                // opens TIMELINE either way; any other value leaves navigation as it is.
                int hashCode = str.hashCode();
                androidx.navigation.NavController navigator = this.navigator;
                if (hashCode == -2076650431) {
                    if (str.equals("timeline")) {
                        Screens.addRouteListener(navigator, ListScreen.TIMELINE);
                    }
                } else if (hashCode == -1983070683) {
                    if (str.equals("resources") && this.isFirstLaunch) {
                        Screens.addRouteListener(navigator, ListScreen.RESOURCES);
                    }
                } else if (hashCode == 107868 && str.equals("map")) {
                    // The map opens through a direct navigate call with no options or extras, not
                    // through Screens.addRouteListener.
                    navigator.navigate("map", null, null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
