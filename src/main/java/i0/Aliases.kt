// Joins the minified names of package i0 (androidx.compose.ui.graphics) to the real library.
package i0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb

typealias v_2 = Color
typealias K = Shape
typealias P_2 = Shape

/** A Color from its packed value (the boxed form of a long). */
fun v_2(value: Long): Color = Color(value.toULong())

/** Color.value, as the packed long */
val Color.a: Long get() = value.toLong()

/** Color.copy(alpha), on a packed or a boxed color; the result is packed. */
fun Color.Companion.b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
fun Color.Companion.b(color: Color, alpha: Float): Long = color.copy(alpha = alpha).value.toLong()

/** Color.White */
val Color.Companion.c: Color get() = White

/** Color.Transparent */
val Color.Companion.f: Color get() = Transparent

/** Color.Unspecified */
val Color.Companion.g: Color get() = Unspecified

/** Colors as packed values, and RectangleShape. */
object q_2 {
    @JvmField val a: Shape = RectangleShape

    /** Color(argb: Int) */
    @JvmStatic fun c(argb: Int): Long = Color(argb).value.toLong()

    /** Color(argb: Long) */
    @JvmStatic fun d(argb: Long): Long = Color(argb).value.toLong()

    /** Color.toArgb() */
    @JvmStatic fun y(color: Long): Int = Color(color.toULong()).toArgb()
}
