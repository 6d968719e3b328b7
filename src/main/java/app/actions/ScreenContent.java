/*
 * Recomposition callback that redraws IntrinsicsKt.showLabel with the image vector, label and long
 * captured at construction.
 */
package app.actions;

import kotlin.jvm.functions.Function2;
import app.map.util.IntrinsicsKt;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ScreenContent implements Function2 {
    public final ImageVector source;
    public final String label;
    public final long id;
    public final int flags;

    /**
     * optionalText is stored as source; all four values are fixed for the life of the object.
     */
    public ScreenContent(ImageVector optionalText, String str, long j, int i) {
        this.source = optionalText;
        this.label = str;
        this.id = j;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is added to the saved flags before ChangedFlags.updateChangedFlags; for example,
        // flags 4 become 5.
        int changed = ChangedFlags.updateChangedFlags(this.flags | 1);
        IntrinsicsKt.showLabel(this.source, this.label, this.id, composer, changed);
        return Unit.INSTANCE;
    }
}
