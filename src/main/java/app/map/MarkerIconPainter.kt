/*
 * Draws a round map marker onto a canvas. invoke scales the canvas, then draws a disc filled with
 * the color named by colorName, a thin outline and, when selected, an inner ring. It then builds
 * two glyph paints and hands them to varargChain, which draws the glyph chosen by iconName. All
 * shapes share one 52-unit grid centered at (26, 26).
 */
package app.map

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class MarkerIconPainter(
    private val selected: Boolean,
    private val colorName: String,
    private val styleOwner: AircraftMapController,
    private val iconName: String
) : (Canvas, Float) -> Unit {

    override fun invoke(canvas: Canvas, density: Float) {
        // The marker is drawn on a 52-unit grid centered at (26, 26).
        val size = 52
        val baseline = 1f
        val center = 26f
        // A radius of 25 with an outline of width 1 centered on the edge reaches 25.5, so the
        // outline stays inside the 52-unit box.
        val circleRadius = center - baseline
        // Scaling maps 52 units to 24 * density pixels; for example, density 2 gives a scale of
        // 48/52 ≈ 0.923, so the marker spans 48 pixels.
        val scale = density * 24f / size
        canvas.scale(scale, scale)
        val fillPaint = Paint(1).apply {
            // getValue throws NoSuchElementException when colorName is not a key of COLOR_BY_NAME.
            color = (AircraftMapController.COLOR_BY_NAME.getValue(colorName) as Number).toInt()
        }
        canvas.drawCircle(center, center, circleRadius, fillPaint)
        val strokePaint = Paint(1).apply {
            style = Paint.Style.STROKE
            strokeWidth = baseline
            color = 1493172224
        }
        canvas.drawCircle(center, center, circleRadius, strokePaint)
        if (selected) {
            val ringPaint = Paint(1).apply {
                style = Paint.Style.STROKE
                strokeWidth = 6.0f
                color = -16745729
            }
            // A ring of radius 22 and width 6 covers radius 19 to 25, just inside the disc edge.
            canvas.drawCircle(center, center, center - 4, ringPaint)
        }
        // White discs take the controller's accentColor, yellow discs get one fixed color, and
        // every other name gets another.
        val glyphColor = when (colorName) {
            "white" -> styleOwner.accentColor
            "yellow" -> -16777216
            else -> -1
        }
        val glyphPaint = Paint(1).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2.6f
            strokeCap = Paint.Cap.ROUND
            color = glyphColor
        }
        val fillGlyphPaint = Paint(1).apply { color = glyphColor }
        varargChain(canvas, glyphPaint, fillGlyphPaint, center)
    }

    // Draws the glyph chosen by iconName on top of the marker circle.
    private fun varargChain(
        canvas: Canvas,
        glyphPaint: Paint,
        fillGlyphPaint: Paint,
        center: Float
    ) {
        if (iconName == "antenna") {
            canvas.drawCircle(center, center, 3.2f, fillGlyphPaint)
            // Two arc pairs at radius 8 and 13.5; each arc is 86 degrees wide, centered on the
            // right side (−43 to 43) and the left side (137 to 223).
            arrayOf(8.0f, 13.5f).forEach { r: Float ->
                val arcRect = RectF(center - r, center - r, center + r, center + r)
                canvas.drawArc(arcRect, -43.0f, 86.0f, false, glyphPaint)
                canvas.drawArc(arcRect, 137.0f, 86.0f, false, glyphPaint)
            }
        } else if (iconName == "pin") {
            // This changes the shared glyph paint only for this invoke, replacing the 2.6 width
            // set by the caller.
            glyphPaint.strokeWidth = 2.4f
            val pin = Path()
            // The arc starts at 144 degrees and sweeps 252, leaving a 108-degree gap at the
            // bottom. lineTo and close turn that gap into the tip, 11 units below center.
            pin.addArc(
                RectF(center - 7f, center - 11f, center + 7f, center + 3f),
                144.0f, 252.0f
            )
            pin.lineTo(center, center + 11f)
            pin.close()
            canvas.drawPath(pin, glyphPaint)
            // The dot sits at the arc's center, 4 units above the marker center.
            canvas.drawCircle(center, 26f - 4, 2.6f, fillGlyphPaint)
        } else {
            glyphPaint.strokeWidth = 2.2f
            val boxHalfW = 10.0f
            val boxHalfH = 9.0f
            // The box is 20 by 18 units. The loop then draws three rows at offsets −4, 0 and 4,
            // each a dot at x − 6 and a line from x − 2.5 to x + 6.5.
            canvas.drawRect(center - boxHalfW, 26f - boxHalfH, center + boxHalfW, 26f + boxHalfH, glyphPaint)
            arrayOf(-4.0f, 0.0f, 4.0f).forEach { dy: Float ->
                canvas.drawCircle(center - 6.0f, center + dy, 1.3f, fillGlyphPaint)
                canvas.drawLine(center - 2.5f, center + dy, center + 6.5f, center + dy, glyphPaint)
            }
        }
    }
}
