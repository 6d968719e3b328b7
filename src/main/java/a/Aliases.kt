// Joins the minified names of package a to the real libraries (foundation border; kotlin compareValues).
package a

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object a_2 {
    /** border(width.dp, color, shape) */
    @JvmStatic fun C(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)

    /** kotlin.comparisons.compareValues */
    @JvmStatic fun G(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)
}
