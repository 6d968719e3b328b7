/*
 * Function2 that draws HourlyChartKt.NavButton in a box scope. Each invoke passes the captured
 * alignment, progress, label and active flag, plus the Composer it receives. The second argument
 * must be an Integer, but its value is not used.
 */
package app.feed;

public final class ProgressLabelContent implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.Alignment modifier;
    public final float progress;
    public final String label;
    public final boolean active;

    public ProgressLabelContent(androidx.compose.ui.Alignment modifier, float f, String label, boolean z, int i) {
        this.modifier = modifier;
        this.progress = f;
        this.label = label;
        this.active = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        HourlyChartKt.NavButton(androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE, this.modifier, this.progress, this.label, this.active, composer, P.d_2.a0(24631));
        return kotlin.Unit.INSTANCE;
    }
}
