// Joins the minified names of package z (androidx.compose.foundation.layout) to the real library.
package z

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

typealias w_2 = ColumnScope
typealias O_2 = RowScope
typealias g0_2 = MeasurePolicy
typealias f_2 = Arrangement.HorizontalOrVertical

/** Arrangement constants and spacedBy. */
object j_2 {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmStatic fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

/** RowScope.weight(Modifier, weight, fill) */
fun RowScope.a(weight: Float, fill: Boolean): androidx.compose.ui.Modifier =
    androidx.compose.ui.Modifier.weight(weight, fill)
