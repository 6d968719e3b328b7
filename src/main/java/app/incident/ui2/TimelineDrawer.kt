/*
 * Draws the resource-count timeline onto a Compose DrawScope. In order, it paints horizontal count
 * gridlines, dashed marker verticals, four time labels, a step line with a dot per sample,
 * unit-change labels and the selected-point indicator. Each layer paints over the ones before it.
 * Horizontal positions come from getX using the start time and totalWeightedMillis, vertical ones
 * from getY using the chart bottom, top padding and maxTick + 1. The drawer only reads
 * selectedPoint, which CursorCollector fills.
 */
package app.incident.ui2

import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ResourceCountPoint
import app.model.UnitChange
import java.time.Instant
import java.time.format.DateTimeFormatter

class TimelineDrawer(
    val leftMarkerPx: Float,
    val rightMarkerPx: Float,
    val maxTick: Int,
    val startMs: Color,
    val halfHourMarkers: List<Instant>,
    val startTime: Instant,
    val totalWeightedMillis: Long,
    val timeFmt: DateTimeFormatter,
    val timelineLineTainted: Color,
    val points: List<ResourceCountPoint>,
    val unitChanges: List<UnitChange>,
    val textColorValue: Int,
    val sortedPoints: ArrayList<ResourceCountPoint>,
    val selectedPoint: MutableState<ResourceCountPoint?>
) : (DrawScope) -> Unit {
        override fun invoke(scope: DrawScope) {
          with(scope) {
            val topPadPx = 34.dp.toPx()
            val bottomPadPx = 40.dp.toPx()
            // The chart area runs from topPadPx down to chartBottom; the bottom band holds the
            // time labels, and the top band holds the marker labels.
            val chartBottom = size.height - bottomPadPx
            val drawableWidth = size.width - leftMarkerPx - rightMarkerPx
            // One count more than maxTick leaves headroom, so the highest sample does not touch
            // the top padding.
            val yRange = maxTick + 1f
            // One native Paint is reused for all text; later sections change its alignment, size
            // and weight, so section order matters.
            val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColorValue
                textSize = 10.sp.toPx()
            }

            // Y-axis grid lines + labels
            val yStepVal = maxOf(1, kotlin.math.ceil(maxTick / 4.0).toInt())
            // About four gridlines: maxTick 10 gives step ceil(2.5) = 3 and ticks 0, 3, 6, 9;
            // maxTick 0 gives step 1 and only tick 0. The top tick is drawn only when the step
            // divides it.
            for (tick in 0..maxTick step yStepVal) {
                drawLine(
                    color = startMs,
                    start = Offset(leftMarkerPx, getY(chartBottom, yRange, topPadPx, tick)),
                    end = Offset(leftMarkerPx + drawableWidth, getY(chartBottom, yRange, topPadPx, tick)),
                    strokeWidth = 1.dp.toPx()
                )
                drawContext.canvas.nativeCanvas.drawText(
                    "$tick", 2.dp.toPx(),
                    getY(chartBottom, yRange, topPadPx, tick) + 3.dp.toPx(),
                    labelPaint
                )
            }

            // Dashed vertical gridlines at the marker times
            for (markerTime in halfHourMarkers) {
                // Each marker line is dashed 6 px on, 8 px off, and its label sits just right of
                // the line, above the chart area.
                val markerX = getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, markerTime)
                drawLine(
                    color = startMs,
                    start = Offset(markerX, topPadPx),
                    end = Offset(markerX, chartBottom),
                    strokeWidth = 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 8f))
                )
                drawContext.canvas.nativeCanvas.drawText(
                    MARKER_TIME_FORMAT.format(markerTime),
                    getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, markerTime) + 2.dp.toPx(),
                    topPadPx - 2.dp.toPx(),
                    labelPaint
                )
            }

            // Time labels on X axis
            labelPaint.textAlign = Paint.Align.CENTER
            // Four labels at 0, 1/3, 2/3 and the full span; with totalWeightedMillis 90,000 they
            // fall at +0, +30,000, +60,000 and +90,000 ms. Integer division truncates fractions of
            // a millisecond.
            for (i in 0..3) {
                val labelTime = startTime.plusMillis(totalWeightedMillis * i / 3)
                val x = getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, labelTime)
                // The clamp keeps the centered end labels 20 dp inside the drawable edges so they
                // are not cut off.
                val clampedX = x.coerceIn(leftMarkerPx + 20.dp.toPx(), leftMarkerPx + drawableWidth - 20.dp.toPx())
                drawContext.canvas.nativeCanvas.drawText(
                    timeFmt.format(labelTime),
                    clampedX,
                    size.height - 4.dp.toPx(),
                    labelPaint
                )
            }

            // Data line
            val dataLinePath = Path().apply {
                // Expects at least one point, because points[0] is read directly.
                moveTo(
                    getX(
                        leftMarkerPx, startTime, totalWeightedMillis, drawableWidth,
                        points[0].timestamp
                    ), getY(chartBottom, yRange, topPadPx, points[0].count)
                )
                for (i in 1 until points.size) {
                    // Each sample adds a horizontal move at the previous count, then a vertical
                    // move to the new count. Example: counts 2 then 5 at x 10 and 40 give a flat
                    // segment from (10, y2) to (40, y2), then a rise to (40, y5).
                    lineTo(
                        getX(
                            leftMarkerPx,
                            startTime,
                            totalWeightedMillis,
                            drawableWidth,
                            points[i].timestamp
                        ),
                        getY(chartBottom, yRange, topPadPx, points[i - 1].count)
                    )
                    lineTo(
                        getX(
                            leftMarkerPx,
                            startTime,
                            totalWeightedMillis,
                            drawableWidth,
                            points[i].timestamp
                        ),
                        getY(chartBottom, yRange, topPadPx, points[i].count)
                    )
                }
            }
            drawPath(
                dataLinePath, timelineLineTainted,
                style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
            )

            // Data points
            for (point in points) {
                drawCircle(
                    color = timelineLineTainted,
                    radius = 3.dp.toPx(),
                    center = Offset(
                        getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, point.timestamp),
                        getY(chartBottom, yRange, topPadPx, point.count)
                    )
                )
            }

            // Unit change labels, placed above or below the line where they don't overlap; more than 3 names are collapsed
            labelPaint.textSize = 8.sp.toPx()
            // textAlign is still CENTER from the time labels, so each name is centered on its
            // event x; this is why only half the widest name is used as the extent.
            labelPaint.isFakeBoldText = true
            // Right edge of the last label placed in each row: index 0 is above the line and index
            // 1 is below it.
            val lastRightEdge = floatArrayOf(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
            val incPad = 4.dp.toPx()
            unitChanges.forEachIndexed { idx, evt ->
                val dataPoint = sortedPoints.lastOrNull { it.timestamp.isBefore(evt.time.plusSeconds(60)) } ?: return@forEachIndexed
                val incSize = 9.sp.toPx()
                // Long name lists collapse to three lines: five names become the first two plus
                // "+3 more", while three or fewer are shown as they are.
                val names = if (evt.names.size > 3) evt.names.take(2) + listOf("+${evt.names.size - 2} more")
                    else evt.names
                val maxNameWidth = names.maxOf { labelPaint.measureText(it) }
                val estWidth = maxNameWidth / 2f
                val evtX = getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, evt.time)
                // Even-indexed events try the row above first and odd ones the row below first, so
                // neighbours alternate. An event that fits neither row, with incPad spacing, is
                // not drawn.
                val columns = if (idx % 2 == 0) intArrayOf(0, 1) else intArrayOf(1, 0)
                val col = columns.firstOrNull { evtX - estWidth >= lastRightEdge[it] + incPad } ?: return@forEachIndexed
                lastRightEdge[col] = evtX + estWidth
                val above = col == 0
                for ((lineIdx, name) in names.withIndex()) {
                    val y = if (above)
                        // Above the line, names stack upward so the last name sits 6 dp above the
                        // point; below it, the first name sits 12 dp under the point and each
                        // further name is one 9 sp step lower.
                        getY(chartBottom, yRange, topPadPx, dataPoint.count) - 6.dp.toPx() - (names.size - 1 - lineIdx) * incSize
                    else
                        getY(chartBottom, yRange, topPadPx, dataPoint.count) + 12.dp.toPx() + lineIdx * incSize
                    drawContext.canvas.nativeCanvas.drawText(name, evtX, y, labelPaint)
                }
            }

            // Selected point indicator
            selectedPoint.value?.let { tapped ->
                val tapX = getX(leftMarkerPx, startTime, totalWeightedMillis, drawableWidth, tapped.timestamp)
                // The selected sample gets a dashed vertical line across the chart and a 5 dp dot
                // on its count, larger than the 3 dp sample dots.
                drawLine(
                    color = startMs,
                    start = Offset(tapX, topPadPx),
                    end = Offset(tapX, chartBottom),
                    strokeWidth = 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f))
                )
                drawCircle(
                    color = timelineLineTainted,
                    radius = 5.dp.toPx(),
                    center = Offset(tapX, getY(chartBottom, yRange, topPadPx, tapped.count))
                )
            }
          }
        }
}
