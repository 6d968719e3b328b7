/*
 * Draws a filled rectangle in color at the canvas's top-left corner, sized by h0.f_2.a from the
 * canvas size and sizeDp converted to pixels.
 */
package app.incident.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class DrawBehindLambda(
    val color: Color,
    val sizeDp: Dp,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val barSize = h0.f_2.a(drawScope.size, with(drawScope) { sizeDp.toPx() })
        drawScope.drawRect(color = color, topLeft = Offset.Zero, size = barSize)
    }
}
