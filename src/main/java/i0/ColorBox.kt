// Boxes a packed Color for Java callers, which can't call Color.box-impl.
package i0

import androidx.compose.ui.graphics.Color

object ColorBox {
    /** The Color of a packed value, boxed (as a Kotlin lambda receives it). */
    @JvmStatic fun box(value: Long): Any = Color(value.toULong())
}
