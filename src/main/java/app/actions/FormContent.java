package app.actions;

import java.util.List;

import kotlin.jvm.functions.Function2;
import app.functions.LayerConfigurator;
import kotlin.Unit;
import app.runtime.ChangedFlags;
import app.runtime.Composer;

public final class FormContent implements Function2 {
    public final String title;
    public final List items;
    public final String subtitle;
    public final String hint;
    public final LayerConfigurator onClick;
    public final int flags;

    public FormContent(String title, List items, String subtitle, String hint, LayerConfigurator onClick, int flags) {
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
        // The low bit is forced on in the stored flags before they are handed to the section.
        int updatedFlags = ChangedFlags.updateChangedFlags(flags | 1);
        StreamsUi.StreamSection(title, items, subtitle, hint, onClick, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
