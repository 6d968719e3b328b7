/*
 * Composable content with two modes chosen by kind. Kind 0 treats target as a Function0 and draws
 * TimelineComponentsKt.progressBar with it only while enabled is true. Any other kind treats
 * target as a MutableState holding AppSettings. It draws a single-choice list of Auto, Light and
 * Dark, marks the current appearance and hands over a remembered SettingsUpdate as the selection
 * callback. Both modes skip all work when the composer may skip.
 */
package app.feed;

import app.actions.StreamsScreenKt;
import app.incident.ui.SettingsComponentsKt;
import app.settings.AppSettings;
import app.settings.SettingsUpdate;
import app.settings.Appearance;

import java.util.List;

public final class ThemeContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects the progress bar; every other value selects the appearance list.
     */
    public final int kind;
    public final boolean enabled;
    /**
     * Its required type depends on kind, and a mismatch fails with ClassCastException when invoke
     * casts it.
     */
    public final Object target;

    public ThemeContent(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (enabled) {
                    // When enabled is false nothing is emitted for kind 0.
                    TimelineComponentsKt.progressBar((kotlin.jvm.functions.Function0) target, composer, 0);
                }
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Each pair maps an Appearance to the label shown for it, in the order listed.
                    List options = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[] {new kotlin.Pair(Appearance.AUTO, "Auto"), new kotlin.Pair(Appearance.LIGHT, "Light"), new kotlin.Pair(Appearance.DARK, "Dark")});
                    List list = StreamsScreenKt.dataAttributions;
                    // target must be a androidx.compose.runtime.MutableState whose value is AppSettings. The current choice comes
                    // from its appearance.
                    Appearance appearance = ((AppSettings) ((androidx.compose.runtime.MutableState) target).getValue()).getAppearance();
                    composer2.startReplaceGroup(-1167621607);
                    boolean changed = composer2.changed(enabled);
                    Object remembered = composer2.rememberedValue();
                    // A new SettingsUpdate is made only when composer2.changed(enabled) is true or the
                    // stored value is P.l_2.a. Otherwise the earlier instance is passed on.
                    if (changed || remembered == P.l_2.a) {
                        remembered = new SettingsUpdate(20, enabled);
                        composer2.updateRememberedValue(remembered);
                    }
                    composer2.endReplaceGroup();
                    // The remembered value is cast to Function1 here, so SettingsUpdate must
                    // implement it.
                    SettingsComponentsKt.SingleChoiceList(options, appearance, (kotlin.jvm.functions.Function1) remembered, null, composer2, 6, 8);
                }
                break;
        }
        return unit;
    }
}
