/*
 * Turns an incident's history of assigned-unit counts into Compose views: a full step chart with
 * tap-to-inspect, a compact card that rates the last two minutes as adding, holding, releasing or
 * none beside a sparkline, a legend for those states, a dialog host, and a list of assign and
 * clear events. The chart and the sparkline each map time to x and count to y through their own
 * pure helpers, and some of these are also exposed under other names. Time labels come from
 * file-level formatters bound to the system zone read at load. Colors come from AppColors through
 * the extension properties at the end.
 */
package app.incident.ui2

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.Dialog as IncidentRecordDialog
import app.icons.tabler.HomeIcons
import app.incident.data.resourceCountHistory
import app.incident.data.timeline
import app.incident.ui.IncidentScreenLambda
import app.model.IncidentRecord
import app.model.ResourceCountPoint
import app.model.TrendState
import app.model.UnitChange
import app.theme.AppColors
import app.theme.AppThemes as Quarter
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

/**
 * Draws the count history in a 240dp box. Points are thinned, x runs from the first to the last
 * kept timestamp, y runs from -1 to the highest count, and a tapped point is kept in local state
 * for the dot and the label overlay. points must not be empty, since maxOf and first() throw on an
 * empty list.
 */
@Composable
internal fun AssignedUnitsChart(incident: IncidentRecord, points: ArrayList<ResourceCountPoint>) {
    val colors = Quarter.currentThemeColors()
    val density = LocalDensity.current

    // Consecutive points within 1 second are collapsed to the last.
    val units = remember(points) {
        val collapsed = ArrayList<ResourceCountPoint>()
        for (point in points) {
            val last = collapsed.lastOrNull()
            // The comparison is made with the last kept point, which may already be a replacement.
            // A chain at 0, 0.6 and 1.2 seconds therefore collapses into the single 1.2-second
            // point, even though its ends are more than a second apart.
            if (last != null && Duration.between(last.timestamp, point.timestamp).abs() < Duration.ofSeconds(1L)) {
                collapsed[collapsed.size - 1] = point
                continue
            }
            collapsed.add(point)
        }
        collapsed
    }

    // The changes in which units were assigned.
    val assignedChanges = remember(incident) {
        // Only assignments are kept; each one becomes a small tick under the baseline.
        incident.timeline().orEmpty().filter { it.assigned }.toList()
    }

    // Serves as the top of the y scale and as the number printed at the top-left.
    val maxCount = points.maxOf { it.count }
    val first = units.first().timestamp
    val last = units.last().timestamp
    // Clamped to at least 1 ms so the division in timelinePosition stays finite. With a single
    // point, every x lands on the left inset.
    val span = maxOf(1L, Duration.between(first, last).toMillis())
    // Milliseconds divided by milliseconds per day, so a 12-hour span gives 0.5.
    val spanDays = span / 8.64E7

    // Midnights inside the charted range, at most 8.
    val midnights = remember(first, last) {
        val result = ArrayList<Instant>()
        // Starts at the local midnight after first's day, so first is never a marker even when it
        // falls exactly on midnight.
        var date = first.atZone(systemZone).toLocalDate().plusDays(1L)
        while (result.size < 8) {
            val instant = date.atStartOfDay(systemZone).toInstant()
            // Stops at the first midnight not strictly before last. For example, a first at 22:00
            // and a last at 01:00 two days later yield the two midnights between them.
            if (!instant.isBefore(last)) break
            result.add(instant)
            date = date.plusDays(1L)
        }
        result
    }
    // The label shows the date alone once the span reaches 5 days, the time alone when no midnight
    // falls inside the range, and otherwise both. It is only drawn beside midnight markers.
    val axisFormatter = if (spanDays >= 5.0) dateFormatter else if (midnights.isEmpty()) timeFormatter else dateTimeFormatter

    // Null means nothing is selected. Taps set it, and both the canvas dot and the overlay below
    // read it.
    var expanded by remember { mutableStateOf<ResourceCountPoint?>(null) }
    val chartColor = colors.accent
    val labelColor = colors.secondaryText.toArgb()
    val separatorColor = colors.separator
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Assigned Units Over Time", color = colors.primaryText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

        // The left inset leaves room for the max-count label drawn at x 0. The right inset is
        // reused as the top and bottom inset inside the canvas.
        val startPadding = with(density) { 26.dp.toPx() }
        val endPadding = with(density) { 12.dp.toPx() }
        Box(modifier = Modifier.fillMaxWidth().height(240.dp)) {
            // pointerInput is keyed on units, so the tap handler restarts with the current list
            // whenever the thinned history changes.
            Canvas(
                modifier = Modifier.fillMaxSize().clipToBounds().pointerInput(units) {
                    // A tap selects the nearest point in time, a second tap on it clears the selection.
                    detectTapGestures { offset ->
                        val chartWidth = size.width - startPadding - endPadding
                        // Nearness is measured along x only; the count plays no part.
                        val nearest = units.minByOrNull {
                            abs(timelinePosition(startPadding, first, span, chartWidth, it.timestamp) - offset.x)
                        }
                        // Tapping the point that is already selected clears the selection; any
                        // other tap moves it.
                        expanded = if (nearest == expanded) null else nearest
                    }
                }
            ) {
                val chartWidth = size.width - startPadding - endPadding
                // The strip below bottom holds the midnight labels, whose baseline sits at the
                // canvas edge, and the assignment ticks.
                val top = endPadding
                val bottom = size.height - endPadding
                // An android Paint is needed because text goes through the native canvas. 10sp is
                // converted with the canvas density.
                val labelPaint = Paint().apply {
                    color = labelColor
                    textSize = 10.sp.toPx()
                    isAntiAlias = true
                }

                for (midnight in midnights) {
                    // With margin 26, span 10,000 ms, chart width 400 and a midnight 2,500 ms
                    // after first, x is 26 + 0.25 × 400 = 126.
                    val x = timelinePosition(startPadding, first, span, chartWidth, midnight)
                    drawLine(color = separatorColor, start = Offset(x, top), end = Offset(x, bottom))
                    // Paint's default left alignment makes each label start at its separator line
                    // and run to the right.
                    drawContext.canvas.nativeCanvas.drawText(axisFormatter.format(midnight), x, size.height, labelPaint)
                }
                // The label's baseline is where maxCount maps on the y scale, which is top.
                drawContext.canvas.nativeCanvas.drawText(
                    maxCount.toString(), 0f, valueToOffset(bottom, maxCount.toFloat(), top, maxCount), labelPaint
                )

                // Step line: each count holds until the next change.
                val path = Path()
                // previousY carries the prior point's height. Each new point therefore first draws
                // a flat run at the old level, then a vertical jump. For example, counts 2 then 5
                // give a line flat at 2 until the second time, then a rise to 5.
                var previousY = bottom
                units.forEachIndexed { index, point ->
                    val x = timelinePosition(startPadding, first, span, chartWidth, point.timestamp)
                    val y = valueToOffset(bottom, maxCount.toFloat(), top, point.count)
                    if (index == 0) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, previousY)
                        path.lineTo(x, y)
                    }
                    previousY = y
                }
                // Extends the final count flat to the right edge of the plot. points.last()
                // matches units' last, because thinning always keeps the latest point of each run.
                path.lineTo(startPadding + chartWidth, valueToOffset(bottom, maxCount.toFloat(), top, points.last().count))
                drawPath(path, color = chartColor, style = Stroke(width = 2.dp.toPx()))

                // Each assignment gets a 4dp tick below the baseline. Times outside the charted
                // range fall past the insets and may be cut off by clipToBounds.
                for (change in assignedChanges) {
                    val x = timelinePosition(startPadding, first, span, chartWidth, change.time)
                    drawLine(color = chartColor, start = Offset(x, bottom), end = Offset(x, bottom + 4.dp.toPx()))
                }

                expanded?.let { point ->
                    val x = timelinePosition(startPadding, first, span, chartWidth, point.timestamp)
                    val y = valueToOffset(bottom, maxCount.toFloat(), top, point.count)
                    drawCircle(color = chartColor, radius = 4.dp.toPx(), center = Offset(x, y))
                }
            }

            // The local copy lets the smart cast work on the delegated state property.
            val selected = expanded
            if (selected != null) {
                // Sits at the top center of the box wherever the selected point is.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .background(colors.elevatedSurface, RoundedCornerShape(5.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Reads "1 unit" only for exactly one; every other count, including 0, uses
                    // the plural.
                    Text(
                        "${selected.count} ${if (selected.count == 1) "unit" else "units"}",
                        color = colors.onElevatedSurface, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        dateTimeFormatter.format(selected.timestamp), color = colors.onElevatedSurface.copy(alpha = 0.8f), fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/** Converts a moment to a horizontal position across a line of length `length`. */
private fun timelinePosition(margin: Float, first: Instant, span: Long, length: Float, at: Instant): Float =
    margin + (Duration.between(first, at).toMillis().toFloat() / span) * length

/** timelinePosition and valueToOffset under the names TimelineDrawer uses. */
internal fun getX(margin: Float, first: Instant, span: Long, length: Float, at: Instant): Float = timelinePosition(margin, first, span, length, at)
/**
 * valueToOffset example: with bottom 200, top 10 and largest 4, value 0 maps to 200 − 190 × 1/5 =
 * 162. Zero therefore sits above the baseline, and only -1 touches it.
 */
internal fun getY(bottom: Float, largest: Float, top: Float, value: Int): Float = valueToOffset(bottom, largest, top, value)

/** Converts a value to a vertical position; `largest` sits at `top` and -1 at `bottom`. */
private fun valueToOffset(bottom: Float, largest: Float, top: Float, value: Int): Float =
    bottom - (bottom - top) * ((value - -1f) / (largest - -1f))

/**
 * A static legend for the four trend labels. It picks colors the same way IncidentCard does, so
 * the two stay visually consistent.
 */
@Composable
fun ResourceTrendSection() {
    val colors = Quarter.currentThemeColors()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("How resources change over the life of an incident is one of the clearest signals about how it's going", color = colors.secondaryText, fontSize = 14.sp)
        val trends = listOf(
            TrendState.ADDING to "More units have been arriving than leaving in the last 2 minutes. The situation is escalating, or the initial response is still building",
            TrendState.HOLDING to "No net change in the last 2 minutes. The response has stabilized at its current size",
            TrendState.RELEASING to "More units have been clearing than arriving in the last 2 minutes. The call is winding down",
            TrendState.NONE to "Units were assigned earlier but have all cleared. There are no resources on the incident right now"
        )
        for ((trend, description) in trends) {
            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(trend.label, color = when (trend) {
                    TrendState.ADDING -> colors.positive
                    TrendState.RELEASING -> colors.negative
                    else -> colors.secondaryText
                }, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(description, color = colors.secondaryText, fontSize = 13.sp)
            }
        }
        Text("The line next to the label is a spark chart of the assigned-unit count from the first dispatch to the latest change", color = colors.secondaryText, fontSize = 12.sp)
    }
}

@Composable
fun IncidentCard(incident: IncidentRecord, onOpen: () -> Unit) {
    // Nothing is composed when the record has no history.
    val points = incident.resourceCountHistory ?: return
    val colors = Quarter.currentThemeColors()
    // Evaluated each time the card composes, against the clock at that moment; nothing here
    // schedules a refresh.
    val trend = run {
        // Compare the unit count now against 2 minutes ago.
        val now = Instant.now()
        val lookback = Duration.ofMinutes(2L)
        val current = points.lastOrNull()?.count ?: 0
        // An empty history or a latest count of zero gives NONE before any comparison is made.
        if (current <= 0) return@run TrendState.NONE
        val cutoff = now.minus(lookback)
        // The baseline is the latest point at or before the cutoff. If there is no such point, the
        // baseline is 0, so a history that began within the last two minutes reads as ADDING. For
        // example, 3 units five minutes ago and 5 thirty seconds ago give 5 − 3 = 2, which is
        // ADDING.
        val earlier = points.lastOrNull { !it.timestamp.isAfter(cutoff) }?.count ?: 0
        val change = current - earlier
        if (change > 0) TrendState.ADDING else if (change < 0) TrendState.RELEASING else TrendState.HOLDING
    }

    Row(
        modifier = Modifier
            .clickable(role = Role.Button, onClick = onOpen)
            .semantics { contentDescription = trend.label }
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(trend.label, color = when (trend) {
                TrendState.ADDING -> colors.positive
                TrendState.RELEASING -> colors.negative
                else -> colors.secondaryText
            }, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            UnitSparkline(points, colors.accent)
        }
        Icon(HomeIcons.ChevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.accent)
    }
}

@Composable
fun IncidentDetailPane(incident: IncidentRecord, onDone: () -> Unit) {
    val colors = Quarter.currentThemeColors()
    // usePlatformDefaultWidth false lets the content set its own width instead of the platform's
    // default dialog width.
    IncidentRecordDialog(onDone, DialogProperties(usePlatformDefaultWidth = false)) {
        IncidentScreenLambda(colors, onDone, incident)(currentComposer, 1)
    }
}

/**
 * Joins points with straight segments rather than steps, and plots raw points without the
 * one-second thinning.
 */
@Composable
private fun UnitSparkline(points: ArrayList<ResourceCountPoint>, lineColor: Color) {
    Canvas(modifier = Modifier.width(60.dp).height(18.dp)) {
        if (points.isEmpty()) return@Canvas
        // At least 1, so an all-zero history still divides safely and draws flat along the bottom
        // inset.
        val largest = maxOf(1, points.maxOf { it.count })
        val first = points.first().timestamp.toEpochMilli()
        val span = maxOf(1L, points.last().timestamp.toEpochMilli() - first)
        val margin = 1.dp.toPx()
        val path = Path()
        points.forEachIndexed { index, point ->
            val x = sparklineX(margin, first, span, this, point.timestamp)
            val y = sparklineY(margin, largest, point.count, this)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        drawPath(path, color = lineColor, style = Stroke(width = 1.5.dp.toPx()))
    }
}

/**
 * With width 100, margin 2, span 1,000 ms and a point 500 ms after first, x is 2 + 0.5 × 96 = 50.
 */
internal fun sparklineX(margin: Float, first: Long, span: Long, scope: DrawScope, at: java.time.Instant): Float {
    return margin + ((at.toEpochMilli() - first).toFloat() / span) * (scope.size.width - margin * 2)
}

/**
 * Count 0 sits at the bottom inset and largest at the top one. For example, with height 20, margin
 * 1 and largest 4, count 2 gives 20 − 1 − 0.5 × 18 = 10.
 */
internal fun sparklineY(margin: Float, largest: Int, count: Int, scope: DrawScope): Float {
    return scope.size.height - margin - (count.toFloat() / largest) * (scope.size.height - margin * 2)
}

/**
 * Lists the changes in the order given, one block each. A row shows the icon, clock time, state
 * word and date, and the unit names follow below.
 */
@Composable
internal fun UnitTimeline(changes: List<UnitChange>) {
    val colors = Quarter.currentThemeColors()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Unit Timeline", color = colors.primaryText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        for (change in changes) {
            // The same tint colors both the icon and the state word.
            val tint = if (change.assigned) colors.positive else colors.negative
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = if (change.assigned) HomeIcons.CirclePlus else HomeIcons.CircleMinus,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = tint
                    )
                    Text(timeFormatter.format(change.time), color = colors.primaryText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(if (change.assigned) "Assigned" else "Cleared", color = tint, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    Text(dateFormatter.format(change.time), color = colors.secondaryText, fontSize = 12.sp)
                }
                for (name in change.names) {
                    // 21dp is the 15dp icon plus the 6dp row spacing, so the names line up under
                    // the time text.
                    Text(name, modifier = Modifier.padding(start = 21.dp), color = colors.secondaryText, fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * Read once when this file's properties initialize, so a later change of the device time zone does
 * not reach any formatter here.
 */
private val systemZone: java.time.ZoneId = ZoneId.systemDefault()
/**
 * withZone is required because an Instant carries no zone. Formatting hour or date fields from one
 * fails without it.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm").withZone(systemZone)

/** Like `timeFormatter`, but with the date. */
private val dateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm").withZone(systemZone)
/**
 * Used for the multi-day axis labels and the date column of the unit timeline.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("MMM d").withZone(systemZone)

/** The marker labels' clock format, as TimelineDrawer names it. */
internal val MARKER_TIME_FORMAT: DateTimeFormatter get() = timeFormatter

// The palette names this file reads, on AppColors' own slots; positive is statusColor's green for
// available units.
private val AppColors.primaryText: Color get() = textPrimary
/**
 * Like primaryText, error and surface, this maps straight onto an AppColors field, so theme
 * changes reach the chart without edits here.
 */
private val AppColors.separator: Color get() = divider
private val AppColors.positive: Color get() = Color(if (isDark) 0xFF69DB7C else 0xFF2F9E44)
private val AppColors.negative: Color get() = error
private val AppColors.elevatedSurface: Color get() = surface
private val AppColors.onElevatedSurface: Color get() = textPrimary
