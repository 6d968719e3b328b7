/*
 * Implements drawing and filtering callbacks chosen by arity. Arity 0 fills a right-pointing play
 * triangle sized to the draw area, and 1 draws a 3 dp bar along the top edge. Any other value
 * returns whether an entry's timestamp is before the color field used as a cutoff. Colors read
 * that field as packed ULong bits.
 */
package app.audio.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import entries.TimestampedEntry

class DrawShapeHandler(
    private val arity: Int,
    private val color: Long,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any = when (arity) {
        0 -> {
            val scope = p1 as DrawScope
            // Play icon: a triangle pointing right
            val triangle = Path().apply {
                // The left edge sits 12% in: a width of 100 puts it at x 12.
                moveTo(scope.size.width * 0.12f, 0f)
                lineTo(scope.size.width, scope.size.height / 2)
                lineTo(scope.size.width * 0.12f, scope.size.height)
                close()
            }
            scope.drawPath(path = triangle, color = Color(color.toULong()))
            Unit
        }
        1 -> {
            val scope = p1 as DrawScope
            val bar = scope.size.copy(height = with(scope) { 3.dp.toPx() })
            scope.drawRect(color = Color(color.toULong()), size = bar)
            Unit
        }
        else -> (p1 as TimestampedEntry).timestamp < color
    }
}
