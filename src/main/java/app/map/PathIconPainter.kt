/*
 * Draws a plane outline onto a canvas scaled by density. The outline is parsed from path data on
 * every call, stroked with strokeColor at width 1.2 and then filled with fillColor.
 */
package app.map

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.graphics.PathParser

class PathIconPainter(private val strokeColor: Int, private val fillColor: Int) : (Canvas, Float) -> Unit {
    override fun invoke(canvas: Canvas, density: Float) {
        // The plane outline, parsed by the library (this was R8's inlined copy of PathParser).
        val path = PathParser.createPathFromPathData("M12 1.5c.9 0 1.4.8 1.4 1.8V9l8.1 4.8v2.1l-8.1-2.5v5.1l2.4 1.8v1.4L12 20.9l-3.8.8v-1.4l2.4-1.8v-5.1l-8.1 2.5v-2.1L10.6 9V3.3c0-1 .5-1.8 1.4-1.8z")
        // After this scale, path coordinates count in units of density pixels.
        canvas.scale(density, density)
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
            color = strokeColor
        }
        canvas.drawPath(path, strokePaint)
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fillColor }
        // The fill is drawn after the stroke, so it covers the inner half of the stroke and only
        // the outer half stays visible.
        canvas.drawPath(path, fillPaint)
    }
}
