// Builds the weight modifier for the lowered code's inlined weight(...): its element class is library-internal.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class Weights {
    private Weights() {}

    public static Modifier weight(float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, fill);
    }
}
