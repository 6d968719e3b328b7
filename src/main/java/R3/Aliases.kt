// Joins the minified names of package R3 to the real libraries (kotlin.ranges, Compose geometry).
package R3

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.roundToIntRect

object f_2 {
    /** coerceIn(minimumValue, maximumValue) */
    @JvmStatic fun <T : Comparable<T>> K(value: T, minimumValue: T, maximumValue: T): T = value.coerceIn(minimumValue, maximumValue)

    /** Rect.roundToIntRect() */
    @JvmStatic fun k0(rect: Rect): IntRect = rect.roundToIntRect()
}
