package app.feed;

import app.actions.StreamsScreenKt;
import app.incident.ui.SettingsComponents;
import app.settings.AppSettings;
import app.settings.SettingsUpdate;
import app.settings.ThemeMode;

import java.util.List;

public final class ThemeContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final boolean enabled;
    public final Object target;

    public ThemeContent(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b6.z_2 unit = b6.z_2.a;
        boolean enabled = this.enabled;
        Object target = this.target;
        // Kind 0 draws the progress bar only when enabled, with target as its callback. Other
        // kinds draw the theme choice, with target holding the settings.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else if (enabled) {
                    TimelineComponents.progressBar((o6.a_2) target, composer, 0);
                }
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.D()) {
                    composer2.R();
                } else {
                    // Auto, Light, Dark is the order handed to SingleChoiceList.
                    List options = c6.m_2.f0(new b6.j_2[] {new b6.j_2(ThemeMode.AUTO, "Auto"), new b6.j_2(ThemeMode.LIGHT, "Light"), new b6.j_2(ThemeMode.DARK, "Dark")});
                    List list = StreamsScreenKt.dataAttributions;
                    // target must be a androidx.compose.runtime.MutableState whose value is AppSettings. The current choice comes
                    // from its appearance.
                    ThemeMode appearance = ((AppSettings) ((androidx.compose.runtime.MutableState) target).getValue()).appearance;
                    composer2.X(-1167621607);
                    boolean changed = composer2.h(enabled);
                    Object remembered = composer2.M();
                    // A new SettingsUpdate is made only when composer2.h(enabled) is true or the
                    // stored value is P.l_2.a. Otherwise the earlier instance is passed on.
                    if (changed || remembered == P.l_2.a) {
                        remembered = new SettingsUpdate(20, enabled);
                        composer2.h0(remembered);
                    }
                    composer2.q(false);
                    SettingsComponents.SingleChoiceList(options, appearance, (o6.c_2) remembered, null, composer2, 6);
                }
                break;
        }
        return unit;
    }
}
