// Joins z.i0_2 to RowScopeInstance (library-internal, so reached from Java), the scope of a lowered Row's content.
package z;

import androidx.compose.foundation.layout.RowScope;

public final class i0_2 {
    private i0_2() {}

    /** RowScopeInstance */
    public static final RowScope a = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
}
