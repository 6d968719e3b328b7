package app.draw;

import app.settings.SettingsStore;
import app.settings.SettingsUpdate;

import app.mileMarker.model.z_2;

public final class SetFlagAction implements o6.a_2 {
    public final boolean flag;

    public SetFlagAction(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        SettingsStore instance = SettingsStore.INSTANCE;
        // Each call sends an update carrying the flag fixed at construction, so repeated calls
        // send identical updates.
        SettingsUpdate update = new SettingsUpdate(23, flag);
        SettingsStore.update(update);

        return z_2.a;
    }
}
