/*
 * Drives the chart cursor from touch. Each gesture follows one pointer, refreshing the cursor
 * through CursorCollector while that pointer is held and clearing it when the gesture ends. The
 * constructor captures the chart geometry and samples that every update needs.
 */
package app.incident.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import java.time.Instant
import app.model.ResourceCountPoint

class CursorSyncer(
    val padding: Float,
    val chartWidth: Float,
    val startTime: Instant,
    val totalDurationMs: Long,
    val points: List<ResourceCountPoint>,
    val cursorState: MutableState<ResourceCountPoint?>
) {
    // Tracks the pressed pointer and clears the cursor once it is released
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        pointerScope.awaitEachGesture {
            val down = awaitFirstDown()
            CursorCollector.updateCursor(
                padding, pointerScope, chartWidth, startTime,
                totalDurationMs, points, cursorState, down.position.x
            )
            while (true) {
                // Only changes from the pointer that began the gesture are followed, so a second
                // finger has no effect; if that pointer no longer shows up in the event, the
                // gesture ends just as it would on release.
                val line = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull { it.id == down.id }
                if (line == null || !line.pressed) {
                    cursorState.value = null
                    return@awaitEachGesture
                }
                // Consuming the change marks it as handled for other pointer-input handlers, so
                // they do not also act on this drag.
                line.consume()
                CursorCollector.updateCursor(
                    padding, pointerScope, chartWidth, startTime,
                    totalDurationMs, points, cursorState, line.position.x
                )
            }
        }
    }

}
