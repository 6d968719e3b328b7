package app.callbacks2;

import app.telberix.ListScreen;

import app.actions.FeatureFlags;

import app.settings.SettingsStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Navigation chosen by kind. Kinds 1, 5, 7 and anything above 7 all call navigator.n().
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
                this.navigator.l(ListScreen.SETTINGS.getRoute(), new ConfigLambda(2));
                break;
            case 1:
                this.navigator.n();
                break;
            case 2:
                Boolean bool = Boolean.TRUE;
                // Both flags are set to TRUE before the settings route opens.
                FeatureFlags.aprilFoolsEnabled.m(null, bool);
                FeatureFlags.offlineModeEnabled.m(null, bool);
                this.navigator.l(ListScreen.SETTINGS.getRoute(), new ConfigLambda(1));
                break;
            case 3:
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                // The settings update is issued before navigating to "map".
                SettingsStore.update(new ConfigLambda(9));
                V2.z_2.m(this.navigator, "map", null, 6);
                break;
            case 4:
                V2.z_2.m(this.navigator, "map", null, 6);
                break;
            case 5:
                this.navigator.n();
                break;
            case 6:
                V2.z_2.m(this.navigator, "units-map", null, 6);
                break;
            case 7:
                this.navigator.n();
                break;
            default:
                this.navigator.n();
                break;
        }
        return unit;
    }
}
