/*
 * Coroutine body that checks whether the given list screen can still be shown and, when it cannot,
 * sends the navigator to the incidents screen. It reads the fire-weather setting from the shared
 * settings state each time it runs, and it uses the connection flag captured at construction.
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

public final class IncidentsNavigationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListScreen type;
    /**
     * Captured when the instance is built, so a later change in connection takes effect only
     * through a new instance.
     */
    public final boolean isConnected;
    public final androidx.navigation.NavController navigator;
    public final MutableState state;

    public IncidentsNavigationContinuation(ListScreen listScreen, boolean z, androidx.navigation.NavController navigator, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.type = listScreen;
        this.isConnected = z;
        this.navigator = navigator;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.state;
        // Copies all four fields, so the copy checks the same screen and the same connection flag.
        return new IncidentsNavigationContinuation(type, isConnected, navigator, mutableState, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        return ((IncidentsNavigationContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        boolean z = ((AppSettings) this.state.getValue()).getShowFireWeather();
        ListScreen listScreen = this.type;
        // Falls back to the incidents screen when the current screen is not available
        if ((!z && listScreen == ListScreen.FIRE_WEATHER) || (!this.isConnected && listScreen == ListScreen.RESOURCES)) {
            // For example, type RESOURCES with isConnected false makes the right-hand test true
            // and redirects. Type FIRE_WEATHER redirects only when getShowFireWeather() is false,
            // and any other type never redirects.
            Screens.addRouteListener(this.navigator, ListScreen.INCIDENTS);
        }
        return Unit.INSTANCE;
    }
}
