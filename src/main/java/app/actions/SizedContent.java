/*
 * Recomposition callback that redraws IntrinsicsKt.showSize with the stored double.
 */
package app.actions;

import kotlin.jvm.functions.Function2;
import app.map.util.IntrinsicsKt;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;

public final class SizedContent implements Function2 {
    public final double size;

    /**
     * The int argument is ignored.
     */
    public SizedContent(double d, int i) {
        this.size = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Uses the fixed changed value 1 in place of the incoming bits.
        int changed = ChangedFlags.updateChangedFlags(1);
        IntrinsicsKt.showSize(this.size, composer, changed);
        return Unit.INSTANCE;
    }
}
