package app.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Draws the time/value trace: a filled area under the line, the line itself,
// a dot per point and, when set, a marker for the highlighted point.
class TraceCanvas(
    private val points: List<Pair<Long, Double>>,
    private val highlight: Pair<Long, Double>?,
    private val startTime: Long?,
    private val endTime: Long?,
    private val yMin: Double,
    private val yMax: Double,
) : (DrawScope) -> Unit {

    /**
     * Points must not be empty, because points.last() throws on an empty list. Drawing order
     * matters: the fill goes first so the stroke, dots and marker paint over it.
     */
    override operator fun invoke(canvas: DrawScope) {
        val w = canvas.size.width
        val h = canvas.size.height

        val traceLine = Path()
        val traceFill = Path()
        for ((i, p) in points.withIndex()) {
            val x = timeToX(startTime, endTime, w, p.first)
            val y = valueToY(h, yMin, yMax, p.second)
            if (i == 0) {
                traceLine.moveTo(x, y)
                // The fill starts on the bottom edge (y = h, since y grows downward) so the filled
                // area hangs under the line.
                traceFill.moveTo(x, h)   // baseline anchor
                traceFill.lineTo(x, y)
            } else {
                traceLine.lineTo(x, y)
                traceFill.lineTo(x, y)
            }
        }
        // fill closes back to baseline
        val lastX = timeToX(startTime, endTime, w, points.last().first)
        // Dropping back to the bottom edge at the last x and closing the path bounds the area
        // under the trace.
        traceFill.lineTo(lastX, h)
        traceFill.close()

        // trace fill — accent tinted
        canvas.drawPath(traceFill, accentColor.copy(alpha = 0.10f))
        // trace stroke
        canvas.drawPath(
            traceLine,
            color = accentColor.copy(alpha = 0.35f),
            style = Stroke(width = with(canvas) { 1.5.dp.toPx() }),
        )

        // dot markers on points — accent colored
        for (p in points) {
            val x = timeToX(startTime, endTime, w, p.first)
            val y = valueToY(h, yMin, yMax, p.second)
            canvas.drawCircle(
                color = accentColor.copy(alpha = 0.45f),
                radius = with(canvas) { 1.6.dp.toPx() },
                center = Offset(x, y),
            )
        }

        // hover marker — vertical line + filled accent dot
        if (highlight != null) {
            val hx = timeToX(startTime, endTime, w, highlight.first)
            val hy = valueToY(h, yMin, yMax, highlight.second)
            canvas.drawLine(
                color = accentColor.copy(alpha = 0.5f),
                start = Offset(hx, 0f),
                end = Offset(hx, h),
                strokeWidth = with(canvas) { 1.dp.toPx() },
            )
            // The dot is drawn after the vertical line so it sits on top of it.
            canvas.drawCircle(
                color = accentColor,
                radius = with(canvas) { 3.6.dp.toPx() },
                center = Offset(hx, hy),
            )
        }
    }
}
