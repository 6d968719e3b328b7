/*
 * Draws an hourly count chart onto a Compose canvas: horizontal grid lines with numeric labels,
 * vertical grid lines every third index with two-digit labels, a stepped line through the counts
 * with a dot and value label per entry, and, when selectedIndex holds a value, a dashed marker
 * with a tooltip. Every position comes from xForIndex and yForValue, which map an index across the
 * plot width and a value up the plot height. The class is itself a (DrawScope) -> Unit, so a
 * Canvas can call it directly. It reads selectedIndex on each draw, so the tooltip follows
 * whatever the pointer handler last wrote there.
 */
package app.actions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.MutableState
import app.theme.AppColors
import kotlin.math.ceil
import kotlin.math.max

/**
 * Holds everything a draw needs; selectedIndex is shared with the pointer handler, which writes
 * it, while this class only reads it.
 */
class HourlyBarChart(
    private val counts: List<Int>,
    private val lastHour: Int,
    private val colors: AppColors,
    private val textMeasurer: TextMeasurer,
    private val labelStyle: TextStyle,
    private val chartStyle: PerHour,
    private val valueStyle: TextStyle,
    private val selectedIndex: MutableState<Int?>,
    private val totalStyle: TextStyle,
) : (DrawScope) -> Unit {
    override operator fun invoke(scope: DrawScope) {
        with(scope) {
            // Plot margins in pixels; the 28dp left and 8dp right must match indexAt in
            // SelectedIndexCollector, or a touch would select a point other than the one under the
            // finger.
            val left = 28.dp.toPx()
            val right = scope.size.width - 8.dp.toPx()
            val top = 26.dp.toPx()
            val bottom = scope.size.height - 20.dp.toPx()
            // Kept at least 1 because xForIndex divides by it; with zero or one count the single
            // point sits at left instead of dividing by zero.
            val lastIndex = max(1, counts.size - 1)
            // The vertical scale runs from -1 at bottom to hourCount at top, because yForValue
            // adds one to both the value and the range.
            val hourCount = lastHour + 1

            // Aims for about four horizontal lines: with lastHour 9, hourCount is 10, ceil(2.5)
            // gives a step of 3 and lines are drawn for 0, 3, 6 and 9; the max keeps the step at 1
            // when hourCount is 0 or less.
            val labelStep = max(1, ceil(hourCount / 4.0).toInt())
            for (hour in 0..hourCount step labelStep) {
                val y = yForValue(bottom, hourCount, top, hour)
                scope.drawLine(
                    colors.divider,
                    Offset(left, y),
                    Offset(right, y),
                    1f,
                )
                // The label is right-aligned 6dp left of the plot and centred vertically on its
                // grid line.
                val label = textMeasurer.measure(hour.toString(), labelStyle)
                scope.drawText(
                    label,
                    topLeft = Offset(
                        left - label.size.width - 6.dp.toPx(),
                        yForValue(bottom, hourCount, top, hour) - label.size.height / 2,
                    ),
                )
            }

            // Vertical lines with two-digit labels every third index; with lastIndex 23 that is
            // 00, 03 and so on up to 21.
            for (hour in 0..lastIndex step 3) {
                val x = xForIndex(left, lastIndex, right, hour)
                scope.drawLine(
                    colors.divider,
                    Offset(x, top),
                    Offset(x, bottom),
                    1f,
                )
                val label = textMeasurer.measure("%02d".format(hour), labelStyle)
                scope.drawText(
                    label,
                    topLeft = Offset(
                        x - label.size.width / 2,
                        bottom + 4.dp.toPx(),
                    ),
                )
            }

            // Stepped line: start at the first point, then for each later index go horizontally at
            // the previous count to the new x and then vertically to the new count, so each value
            // reads as a flat run.
            if (counts.isNotEmpty()) {
                val path = Path()
                path.moveTo(
                    xForIndex(left, lastIndex, right, 0),
                    yForValue(
                        bottom,
                        hourCount,
                        top,
                        counts[0],
                    ),
                )
                for (index in 1 until counts.size) {
                    path.lineTo(
                        xForIndex(left, lastIndex, right, index),
                        yForValue(bottom, hourCount, top, counts[index - 1]),
                    )
                    path.lineTo(
                        xForIndex(left, lastIndex, right, index),
                        yForValue(bottom, hourCount, top, counts[index]),
                    )
                }
                scope.drawPath(
                    path,
                    chartStyle.color,
                    style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            }

            // A dot is drawn for every count, zeros included, but only positive counts get a
            // number.
            counts.forEachIndexed { index, count ->
                val offset = Offset(
                    xForIndex(left, lastIndex, right, index),
                    yForValue(bottom, hourCount, top, count),
                )
                scope.drawCircle(chartStyle.color, 3.dp.toPx(), offset)
                if (count > 0) {
                    val label = textMeasurer.measure(count.toString(), valueStyle)
                    // Even indices put the label above the point and odd ones below, so labels of
                    // neighbouring points sit on opposite sides of the line.
                    val above = index % 2 == 0
                    val labelY = if (above) {
                        yForValue(bottom, hourCount, top, count) - label.size.height - 4.dp.toPx()
                    } else {
                        yForValue(bottom, hourCount, top, count) + 4.dp.toPx()
                    }
                    scope.drawText(
                        label,
                        topLeft = Offset(xForIndex(left, lastIndex, right, index) - label.size.width / 2, labelY),
                    )
                }
            }

            // Reading selectedIndex.value during drawing makes the canvas redraw when it changes;
            // null draws no marker or tooltip.
            selectedIndex.value?.let { index ->
                val x = xForIndex(left, lastIndex, right, index)
                scope.drawLine(
                    colors.accent.copy(alpha = 0.4f),
                    Offset(x, top),
                    Offset(x, bottom),
                    1f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f)),
                )

                // The index comes from indexAt, which coerces it into 0..counts.size - 1.
                val count = counts[index]
                // Singular only for exactly 1: a count of 1 reads 1 recording, while 0 and 2 read
                // 0 recordings and 2 recordings.
                val primary =
                    "$count ${if (count == 1) "recording" else "recordings"}"
                val primaryLayout = textMeasurer.measure(primary, totalStyle)
                val secondaryLayout = textMeasurer.measure(
                    "%02d".format(
                        index,
                    ),
                    totalStyle.copy(
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                )
                // Sized to the wider of the two lines plus 12dp, and to both line heights plus
                // 6dp, which leaves 3dp of padding above the first line.
                val tooltipWidth = max(primaryLayout.size.width, secondaryLayout.size.width) + 12.dp.toPx()
                val tooltipHeight = primaryLayout.size.height + secondaryLayout.size.height + 6.dp.toPx()
                // Centred on the marker, then clamped so it stays inside the canvas when the
                // marker is near either edge.
                val tooltipLeft =
                    (x - tooltipWidth / 2f).coerceIn(
                        0f,
                        scope.size.width - tooltipWidth,
                    )

                // Anchored at y = 0 of the canvas rather than at the point, so it always sits
                // along the top edge.
                scope.drawRoundRect(
                    colors.surface,
                    Offset(tooltipLeft, 0f),
                    Size(tooltipWidth, tooltipHeight),
                    CornerRadius(5.dp.toPx()),
                )
                val padding = 3.dp.toPx()
                scope.drawText(
                    primaryLayout,
                    topLeft = Offset(tooltipLeft + (tooltipWidth - primaryLayout.size.width) / 2f, padding),
                )
                // The second line sits directly below the first and shows the index zero-padded,
                // so 7 reads 07.
                scope.drawText(
                    secondaryLayout,
                    topLeft = Offset(
                        tooltipLeft + (tooltipWidth - secondaryLayout.size.width) / 2f,
                        padding + primaryLayout.size.height,
                    ),
                )
            }
        }
    }
}
