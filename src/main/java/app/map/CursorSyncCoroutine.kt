/*
 * Turns a pointer x position into the nearest point timestamp and stores it in PinState. sync
 * hands each gesture to trackPoll, which calls snapToNearest on press and on every move.
 */
package app.map

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

object CursorSyncCoroutine {
    internal fun snapToNearest(
        measure: PointerInputScope,
        left: Float,
        startTime: Long,
        timeSpan: Double,
        points: List<Pair<Long, Double>>,
        trackState: PinState,
        value: Float,
    ) {
        val raw = measure.size.width - left
        // Clamping to 1 keeps the division defined when the plot has no width.
        val plotWidth = if (raw < 1f) 1f else raw
        val pct = ((value - left) / plotWidth).coerceIn(0f, 1f)
        // E.g. width 440, left 40, x 240: pct is 0.5, so the time is half of timeSpan past
        // startTime.
        val inferred = startTime + (timeSpan * pct).toLong()
        val nearest =
            points.minByOrNull { abs(it.first - inferred) }
                ?: return
        val time = nearest.first
        if (trackState.time != time) trackState.time = time
    }

    internal suspend fun sync(
        measure: PointerInputScope,
        endTime: Long?,
        startTime: Long?,
        trackState: PinState,
        minDistance: Float,
        left: Float,
        points: List<Pair<Long, Double>>,
    ) {
        val timeSpan = (endTime!! - startTime!!).toDouble()

        measure.awaitEachGesture {
            trackPoll(trackState, minDistance, measure, left, startTime, timeSpan, points)
        }
    }
}
