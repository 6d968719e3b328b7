/*
 * Recomposition callback that redraws StreamsScreenKt.IncidentSection with the title, items,
 * subtitle, hint and click handler captured at construction.
 */
package app.actions;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;

public final class FormContent implements Function2 {
    public final String title;
    public final List items;
    public final String subtitle;
    public final String hint;
    public final Function1 onClick;
    public final int flags;

    public FormContent(String title, List items, String subtitle, String hint, Function1 onClick, int flags) {
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.hint = hint;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        ((Number) changed).intValue();
        // Sets bit 0 of the saved flags before ChangedFlags.updateChangedFlags; for example, flags
        // 6 become 7 before the call.
        int updatedFlags = ChangedFlags.updateChangedFlags(flags | 1);
        StreamsScreenKt.IncidentSection(title, items, subtitle, hint, onClick, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
