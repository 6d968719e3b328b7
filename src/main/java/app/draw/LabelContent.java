/*
 * Holds the arguments for IncidentUiKt.legendItem, so that a Composer can call it later through
 * Function2. invoke only checks that its second argument is an Integer and then forwards the
 * stored key, text, enabled flag and height.
 */
package app.draw;

import kotlin.Unit;

public final class LabelContent implements kotlin.jvm.functions.Function2 {

    public final long key;
    public final String text;
    public final int height;
    public final int width;
    public final boolean enabled;

    public LabelContent(long key, String text, boolean enabled, int width, int height) {
        this.key = key;
        this.text = text;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The stored width, with its low bit forced on, goes through P.d_2.a0, and the result
        // fills legendItem's flags position.
        int updateChangedFlags = P.d_2.a0(this.width | 1);
        IncidentUiKt.legendItem(key, text, enabled, composer, updateChangedFlags, height);

        return Unit.INSTANCE;
    }
}
