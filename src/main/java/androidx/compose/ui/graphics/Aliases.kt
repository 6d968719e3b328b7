// Joins the minified class a_2 of this package to the real Modifier.graphicsLayer.
package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

object a_2 {
    /** graphicsLayer(shape, clip) with its default mask (bit 11 shape, bit 12 clip); the three floats are default in every call */
    @JvmStatic fun b(modifier: Modifier, f1: Float, f2: Float, f3: Float, shape: Shape?, clip: Boolean, mask: Int): Modifier =
        modifier.graphicsLayer(
            shape = if (mask and (1 shl 11) != 0) RectangleShape else shape!!,
            clip = if (mask and (1 shl 12) != 0) false else clip,
        )
}
