/*
 * No-argument action that builds a SettingsUpdate from code 23 and the stored flag, then passes it
 * to SettingsStore.INSTANCE.update as a Function1.
 */
package app.draw;

import app.settings.SettingsStore;
import app.settings.SettingsUpdate;

import kotlin.Unit;

public final class SetFlagAction implements kotlin.jvm.functions.Function0 {
    public final boolean flag;

    public SetFlagAction(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        SettingsStore instance = SettingsStore.INSTANCE;
        SettingsUpdate update = new SettingsUpdate(23, flag);
        instance.update((kotlin.jvm.functions.Function1) update);

        return Unit.INSTANCE;
    }
}
