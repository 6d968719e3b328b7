/*
 * Turns a horizontal pointer position on the chart into a moment in time and stores the sample
 * nearest to that moment in the shared cursor state; CursorSyncer calls it on the press and on
 * every later move.
 */
package app.incident.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.model.ResourceCountPoint
import java.time.Instant

class CursorCollector {
    companion object {
        fun updateCursor(
            padding: Float,
            pointerScope: PointerInputScope,
            chartWidth: Float,
            startTime: Instant,
            totalDurationMs: Long,
            points: List<ResourceCountPoint>,
            cursorState: MutableState<ResourceCountPoint?>, xPos: Float,
        ) {
            // The fraction is clamped so a pointer past either edge snaps to the first or last
            // moment. Example: padding 40, scope width 1000, chartWidth 40 and xPos 500 give 460 /
            // 920 = 0.5, so the target is halfway through totalDurationMs.
            val fraction = (xPos - padding) / (pointerScope.size.width - padding - chartWidth)
            val clampedFraction = fraction.coerceIn(0f, 1f)
            val targetMs = startTime.toEpochMilli() + (totalDurationMs * clampedFraction).toLong()

            // Ties keep the earlier point in the list, and an empty list sets the cursor to null.
            cursorState.value = points.minByOrNull { point ->
                kotlin.math.abs(point.timestamp.toEpochMilli() - targetMs)
            }
        }
    }
}
