/*
 * Handles a single press, drag and release on the trace. The gesture state lives in PinState,
 * which CursorSyncCoroutine updates on each move, and a pinning tap launches delayedReset in
 * PinState's scope. tracking and pinnedTime are private names over showing and selectedTime.
 */
package app.map

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.launch

// Follows one pointer gesture: snaps the selected time to the nearest point while
// dragging, and on a short tap pins the selection or clears it.
internal suspend fun AwaitPointerEventScope.trackPoll(
    trackState: PinState,
    minDistance: Float,
    measure: PointerInputScope,
    left: Float,
    startTime: Long,
    timeSpan: Double,
    points: List<Pair<Long, Double>>,
) {
    var cursorDist = 0f
    val tracker = awaitFirstDown()

    tracker.consume()

    // Cancelling the pending reset keeps an earlier pin from being cleared mid-gesture; pinnedTime
    // records what was pinned before this gesture.
    if (!trackState.tracking) {
        trackState.tracking = true
        trackState.resetJob?.cancel()
        trackState.pinnedTime = if (trackState.pinned) trackState.time else null
    }

    var lastX = tracker.position.x
    CursorSyncCoroutine.snapToNearest(measure, left, startTime, timeSpan, points, trackState, lastX)

    while (true) {
        val rawEvent =
            this
                .awaitPointerEvent(PointerEventPass.Main)
                .changes
                .firstOrNull { it.id == tracker.id }

        // The gesture ends if the tracked pointer is missing from the event.
        if (rawEvent == null) break

        if (rawEvent.pressed) {
            val delta = rawEvent.positionChange()
            val dx = delta.x
            val dy = delta.y
            // Path length adds up all movement, so a back-and-forth drag still counts as moving.
            cursorDist += Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
            rawEvent.consume()

            lastX = rawEvent.position.x
            CursorSyncCoroutine.snapToNearest(measure, left, startTime, timeSpan, points, trackState, lastX)
        } else {
            rawEvent.consume()
            break
        }
    }

    // E.g. with minDistance 10, moving 4 px onto a new time pins it; tapping the already pinned
    // time, or dragging, clears the selection.
    if (cursorDist < minDistance && trackState.time != trackState.pinnedTime) {
        trackState.pinned = true
        trackState.resetJob = trackState.scope.launch { delayedReset(trackState) }
    } else {
        trackState.pinned = false
        trackState.time = null
    }

    // Reset so the next gesture saves the pin state afresh.
    trackState.tracking = false
    trackState.pinnedTime = null
}

// The gesture flag and the time pinned before it, under the names PinState keeps them.
private var PinState.tracking: Boolean get() = showing; set(value) { showing = value }
private var PinState.pinnedTime: Long? get() = selectedTime; set(value) { selectedTime = value }
