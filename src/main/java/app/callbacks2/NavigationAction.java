/*
 * No-argument action that performs one navigation step on a NavController, chosen by kind,
 * sometimes after updating feature flags or settings.
 */
package app.callbacks2;

import app.telberix.ListScreen;

import app.actions.FeatureFlags;

import app.settings.SettingsStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

/**
 * Navigation chosen by kind. Kinds 1, 5, 7 and anything above 7 all call navigator.popBackStack().
 */
public final class NavigationAction implements Function0 {
    public final int kind;
    public final androidx.navigation.NavController navigator;

    public NavigationAction(androidx.navigation.NavController navigator, int i) {
        this.kind = i;
        this.navigator = navigator;
    }

    @Override // o6.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Navigates to the settings route with ConfigLambda(2) as the options block; kind
                // 2 uses the same route with ConfigLambda(1).
                this.navigator.navigate(ListScreen.SETTINGS.getRoute(), (Function1) new ConfigLambda(2));
                break;
            case 1:
                this.navigator.popBackStack();
                break;
            case 2:
                Boolean bool = Boolean.TRUE;
                // Both flags are set to TRUE before the navigate call, so they already hold their
                // new value when it runs.
                FeatureFlags.aboutInfo.setValue(bool);
                FeatureFlags.showAbout.setValue(bool);
                this.navigator.navigate(ListScreen.SETTINGS.getRoute(), (Function1) new ConfigLambda(1));
                break;
            case 3:
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                // The settings update with ConfigLambda(9) is issued before navigating; kind 4
                // goes to the same "map" route without it.
                settingsStore.update((Function1) new ConfigLambda(9));
                this.navigator.navigate("map");
                break;
            case 4:
                this.navigator.navigate("map");
                break;
            case 5:
                this.navigator.popBackStack();
                break;
            case 6:
                // Only kind 6 opens "units-map".
                this.navigator.navigate("units-map");
                break;
            case 7:
                this.navigator.popBackStack();
                break;
            default:
                this.navigator.popBackStack();
                break;
        }
        return unit;
    }
}
