/*
 * Turns per-channel hourly counts into a 24-bar activity chart with optional now and selected-time
 * marker lines, plus hour labels and a hint line underneath. A tap is converted from its x
 * position to a fractional hour and passed to onHourTap. A horizontal drag adds up its distance in
 * dragOffset, which is shared by the gesture handler, the two SwipeHint pills shown during
 * composition, and the release check. On release the offset is compared with the threshold to call
 * onDayChange with -1 or 1, and it is reset to zero whether or not the day changed.
 */
package app.feed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcons
import app.theme.AppTheme

/** Horizontal swipe distance needed to switch to the previous or next day. */
private val SwipeThreshold = 50.dp

/**
 * Hourly activity chart. Tapping picks a time of day; swiping left/right
 * past [SwipeThreshold] switches to the previous/next day on release.
 */
@Composable
fun HourlyChart(
    hourly: Map<String, List<Int>>,
    highlightedHours: Set<Int>?,
    mutedChannels: Set<String>,
    onHourTap: (Double) -> Unit,
    modifier: Modifier = Modifier,
    hasPrevious: Boolean,
    hasNext: Boolean,
    onDayChange: (Int) -> Unit,
    selectedHour: Double?,
    nowHour: Double?,
) {
    // The threshold is converted to pixels because drag amounts arrive in pixels; at density 2 the
    // 50 dp threshold becomes 100 px.
    val thresholdPx = with(LocalDensity.current) { SwipeThreshold.toPx() }
    // A positive offset means the finger moved right, toward the previous day. Because the offset
    // is read during composition, each drag step recomposes and updates the hints.
    val dragOffset = remember { mutableFloatStateOf(0f) }

    // Sum the per-hour counts of all channels that are not muted.
    val values = IntArray(24)
    for ((channel, counts) in hourly) {
        if (channel !in mutedChannels) {
            // Only the last 24 entries of each list are used, indexed from hour 0. A list of 30
            // drops its first 6 entries, and a list of 10 fills only hours 0 to 9.
            counts.takeLast(24).forEachIndexed { i, count -> values[i] += count }
        }
    }
    // The floor of 1 avoids dividing by zero when every count is zero, including when hourly is
    // empty; all bars then have zero height.
    val max = values.max().coerceAtLeast(1)

    val barColor = MaterialTheme.colorScheme.primary
    val nowColor = Color(0xFFE5484D)
    val gridColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f)

    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Box(Modifier.fillMaxWidth()) {
            Canvas(
                Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .pointerInput(Unit) {
                        // The tap position maps linearly onto the day; a tap at x=150 on a 600 px
                        // wide chart reports 6.0.
                        detectTapGestures { position ->
                            onHourTap(position.x.toDouble() / size.width * 24.0)
                        }
                    }
                    .pointerInput(hasPrevious, hasNext) {
                        // Keying on hasPrevious and hasNext restarts the detector when either
                        // changes, so onDragEnd checks the current values.
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                val offset = dragOffset.floatValue
                                if (offset > thresholdPx && hasPrevious) {
                                    // With a 100 px threshold, a 120 px rightward drag goes back
                                    // one day, while an 80 px drag changes nothing and just resets
                                    // the offset.
                                    onDayChange(-1)
                                } else if (offset < -thresholdPx && hasNext) {
                                    onDayChange(1)
                                }
                                dragOffset.floatValue = 0f
                            },
                            onDragCancel = { dragOffset.floatValue = 0f },
                        ) { change, dragAmount ->
                            change.consume()
                            // Consuming the change marks the movement as handled for other pointer
                            // handlers.
                            dragOffset.floatValue += dragAmount
                        }
                    },
            ) {
                // The width is split into 24 equal slots, one per hour.
                val slotWidth = size.width / 24f
                drawLine(gridColor, Offset(0f, size.height), Offset(size.width, size.height))
                // Bar height is count / max times the canvas height; with max 10, a count of 5
                // fills half of the 72 dp. Each bar is inset 1 px on both sides, leaving a 2 px
                // gap between bars.
                values.forEachIndexed { hour, count ->
                    val barHeight = count.toFloat() / max * size.height
                    // When highlightedHours is null, every bar is drawn at half alpha.
                    val color = if (highlightedHours != null && hour in highlightedHours) {
                        barColor
                    } else {
                        barColor.copy(alpha = 0.5f)
                    }
                    drawRect(
                        color,
                        Offset(hour * slotWidth + 1f, size.height - barHeight),
                        Size(slotWidth - 2f, barHeight),
                    )
                }
                // The selected-time line is drawn after the now line, so it sits on top when both
                // fall at the same x.
                nowHour?.let {
                    val x = hourToX(it)
                    drawLine(nowColor, Offset(x, 0f), Offset(x, size.height), strokeWidth = 2.dp.toPx())
                }
                selectedHour?.let {
                    val x = hourToX(it)
                    drawLine(barColor, Offset(x, 0f), Offset(x, size.height), strokeWidth = 2.dp.toPx())
                }
            }

            // Progress is the drag distance divided by the threshold, so it exceeds 1 past the
            // threshold; SwipeHint clamps it only for alpha.
            if (dragOffset.floatValue > 0f && hasPrevious) {
                SwipeHint(
                    Alignment.CenterStart,
                    dragOffset.floatValue / thresholdPx,
                    if (dragOffset.floatValue > thresholdPx) "Release for previous day" else "Previous day",
                    true,
                )
            }
            // A leftward drag is negative, so it is negated to get a positive progress for the
            // next-day pill.
            if (dragOffset.floatValue < 0f && hasNext) {
                SwipeHint(
                    Alignment.CenterEnd,
                    -dragOffset.floatValue / thresholdPx,
                    if (-dragOffset.floatValue > thresholdPx) "Release for next day" else "Next day",
                    false,
                )
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
        ) {
            // The first four labels share the width left over by the unweighted last label, which
            // sits at the right edge with its natural width.
            listOf("12a", "6a", "12p", "6p", "12a").forEachIndexed { index, label ->
                Text(
                    text = label,
                    modifier = if (index == 4) Modifier else Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        Text(
            text = "Tap a time to jump to it. Swipe the chart to change day",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp, bottom = 6.dp),
            color = AppTheme.colors.muted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/** Maps an hour of the day (0..24) to an x position inside the chart. */
internal fun DrawScope.hourToX(hour: Double): Float =
    (hour / 24.0 * size.width).toFloat().coerceIn(0f, size.width)

/** Pill shown while swiping; fades in with [progress] and highlights once the swipe is far enough. */
@Composable
@JvmName("NavButton")
internal fun BoxScope.SwipeHint(
    alignment: Alignment,
    progress: Float,
    label: String,
    isPrevious: Boolean,
) {
    // The pill turns to the accent colour once progress reaches 1, meaning the drag has reached
    // the threshold.
    val complete = progress >= 1f
    val colors = AppTheme.colors
    Row(
        Modifier
            .align(alignment)
            .padding(horizontal = 4.dp)
            .alpha(progress.coerceIn(0f, 1f))
            .clip(RoundedCornerShape(6.dp))
            .background(colors.card)
            .border(1.dp, if (complete) colors.accent else colors.border, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val contentColor = if (complete) colors.accent else colors.muted
        // The chevron is placed before the text for the previous day and after it for the next
        // day, pointing in the direction of the swipe.
        if (isPrevious) {
            Icon(AppIcons.ChevronLeft, contentDescription = null, modifier = Modifier.size(12.dp), tint = contentColor)
        }
        Text(
            text = label,
            color = contentColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
        if (!isPrevious) {
            Icon(AppIcons.ChevronRight, contentDescription = null, modifier = Modifier.size(12.dp), tint = contentColor)
        }
    }
}
