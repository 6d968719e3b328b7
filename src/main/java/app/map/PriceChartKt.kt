/*
 * Draws a card that plots timestamped values as a line over a time range, with an icon, title and
 * subtitle row on top. The range is the selected pair when one is given, otherwise the first and
 * last sample times. Pressing and dragging turns the finger's x position into a time stored in the
 * shared PinState. Because that time is observable, the card recomposes and marks the nearest
 * sample with a dot and a value-and-time label. When the finger lifts, a job clears the touch
 * state after two seconds, and the next press cancels that job first.
 */
@file:JvmName("PriceChartKt")

package app.map

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentThemeColors
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Formats label times as 24-hour clock time in the device's default zone.
 */
private val timeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault())

internal val accentColor = Color(0xFF5856D6)

@Composable
internal fun PriceChartCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    points: List<Pair<Long, Double>>,
    selected: Pair<Long, Long>?,
    pinState: PinState,
    minSpan: Double,
    format: (Double) -> String,
) {
    val colors = currentThemeColors()
    val density = LocalDensity.current
    // These pixel reserves match the canvas's 34 dp start padding and 10 dp right margin, so touch
    // and label positions line up with the drawn line.
    val axisReservePx = with(density) { 34.dp.toPx() }
    val rightPadPx = with(density) { 10.dp.toPx() }
    // Without a selection, the range runs from the first sample to the last, so points are
    // expected in time order. If the last is not later than the first, hasRange is false and
    // nothing is plotted or touchable.
    val minX = selected?.first ?: points.firstOrNull()?.first
    val maxX = selected?.second ?: points.lastOrNull()?.first
    // hasRange keeps the non-null assertions in timeToX and the gesture code valid and keeps the
    // time span nonzero.
    val hasRange = points.size >= 2 && minX != null && maxX != null && maxX > minX
    // Nearest sample within 30 s of the touched time.
    val highlighted = if (hasRange) {
        // Reading this observable value here is what recomposes the card as the finger moves.
        val sel = pinState.time
        if (sel != null) {
            // Example: with samples at 0 and 100 000 ms and a touch at 40 000, the nearest sample
            // is 0. It is 40 000 ms away, over the limit, so nothing is highlighted.
            points.minByOrNull { abs(it.first - sel) }?.takeIf { abs(it.first - sel) <= 30_000L }
        } else {
            null
        }
    } else {
        null
    }
    // Width stays 0 until the first layout pass reports it, so the label's first placement falls
    // back to the 1 px minimum width below.
    val boxWidth = remember { mutableIntStateOf(0) }
    Box(modifier = Modifier.fillMaxWidth().onSizeChanged { boxWidth.intValue = it.width }) {
        if (hasRange) {
            val rawMinY = points.minOf { it.second }
            val rawMaxY = points.maxOf { it.second }
            // Example: values 100 to 110 with minSpan 5 give pad max(2, 5) = 5, so the y axis
            // spans 95 to 115. minSpan gives a nearly flat series some visible height.
            val pad = maxOf((rawMaxY - rawMinY) * 0.2, minSpan)
            val yMin = rawMinY - pad
            val yMax = rawMaxY + pad
            Canvas(modifier = Modifier.matchParentSize().padding(start = 34.dp)) {
                // The canvas already excludes the 34 dp start padding; removing the 10 dp right
                // margin gives the width that the x mapping uses.
                val chartWidth = size.width - 10.dp.toPx()
                val path = Path()
                points.forEachIndexed { index, item ->
                    val x = timeToX(minX, maxX, chartWidth, item.first)
                    val y = valueToY(size.height, yMin, yMax, item.second)
                    // The first sample starts the path, and each later sample adds a straight
                    // segment.
                    if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                drawPath(path, accentColor, style = Stroke(width = 2.dp.toPx()))
                highlighted?.let { item ->
                    val x = timeToX(minX, maxX, chartWidth, item.first)
                    val y = valueToY(size.height, yMin, yMax, item.second)
                    // The dot uses the same mapping as the line, so it sits on the highlighted
                    // sample.
                    drawCircle(color = accentColor, radius = 4.dp.toPx(), center = Offset(x, y))
                }
            }
        }
        // The header is drawn after the canvas, so it sits on top of the plot.
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.width(24.dp).height(20.dp),
                tint = colors.iconTint,
            )
            Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                Text(title, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = colors.textSecondary, fontSize = 11.sp)
            }
        }
        if (hasRange) {
            // This full-size overlay comes after the header, so it receives touches anywhere on
            // the card. Its keys restart the handler when the samples or the range change.
            Box(
                modifier = Modifier.matchParentSize().pointerInput(points, minX, maxX) {
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        // Cancelling the pending reset stops an earlier release's timer from
                        // clearing this new touch.
                        pinState.resetJob?.cancel()
                        pinState.showing = true
                        var x = down.position.x
                        while (true) {
                            // Example at one pixel per dp: a 344 px box leaves 300 px of chart. A
                            // finger at x 184 gives fraction 0.5, so minX 0 and maxX 60 000 yield
                            // time 30 000. Touches left of the chart clamp to minX.
                            val chartWidth = (size.width - axisReservePx - rightPadPx).coerceAtLeast(1f)
                            val fraction = ((x - axisReservePx) / chartWidth).coerceIn(0f, 1f)
                            pinState.time = minX!! + ((maxX!! - minX) * fraction).toLong()
                            // Only the first pointer is followed; the loop ends when it lifts or
                            // when an event carries no change.
                            val change = awaitPointerEvent().changes.firstOrNull()
                            if (change == null || !change.pressed) break
                            x = change.position.x
                        }
                        // The job runs in the state's own scope and is stored so that the next
                        // press can cancel it.
                        pinState.resetJob = pinState.scope.launch { delayedReset(pinState) }
                    }
                },
            )
            if (highlighted != null) {
                // Recomputes the label's center from the measured box width, using the same width
                // rules as the gesture mapping.
                val availableWidth = (boxWidth.intValue - axisReservePx - rightPadPx).coerceAtLeast(1f)
                val centerX = timeToX(minX, maxX, availableWidth, highlighted.first) + axisReservePx
                // This is half of the 160 dp label width. Example: with a 400 px box and an 80 px
                // half width, a center of 20 px clamps to 80, which puts the label at the left
                // edge. A box narrower than 160 px also pins the center to 80.
                val halfWidthPx = with(density) { 80.dp.toPx() }
                // Keep the 160 dp label inside the card.
                val clampedX = centerX.coerceIn(
                    halfWidthPx,
                    (boxWidth.intValue - halfWidthPx).coerceAtLeast(halfWidthPx),
                )
                // The offset is computed during placement, so the label moves without being
                // remeasured.
                Box(
                    modifier = Modifier
                        .offset { IntOffset((clampedX - halfWidthPx).roundToInt(), 0) }
                        .width(160.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Sample time is in epoch milliseconds and is rendered with the formatter
                    // above.
                    val timeText = timeFormatter.format(Instant.ofEpochMilli(
                        highlighted.first))
                    Text(
                        text = "${format(highlighted.second)} · $timeText",
                        modifier = Modifier
                            .background(colors.surface.copy(alpha = 0.92f), CircleShape)
                            .border(0.5.dp, accentColor.copy(alpha = 0.3f), CircleShape)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = colors.textPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Maps time to pixels linearly; example: a range of 0 to 60 000, width 300 and time 15 000 give
 * 75. Both bounds must be non-null and distinct, which callers ensure through hasRange.
 */
internal fun timeToX(min: Long?, max: Long?, width: Float, time: Long): Float =
    ((time - min!!).toFloat() / (max!! - min).toFloat()) * width

/**
 * Flips the value axis because canvas y grows downward; example: height 200, range 95 to 115 and
 * value 105 give 200 − 100 = 100.
 */
internal fun valueToY(height: Float, min: Double, max: Double, value: Double): Float =
    (height - ((value - min) / (max - min) * height)).toFloat()
