/*
 * Tracks one touch gesture on the chart: the first press selects the nearest index, moves update
 * it, and releasing every pointer clears the selection.
 */
package app.actions

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

suspend fun AwaitPointerEventScope.SelectedIndexCollector(
    counts: List<Int>,
    selectedIndex: MutableState<Int?>,
) {
    val left = 28.dp.toPx()

    // Inverts xForIndex and rounds: at width 328 with 28 and 8 margins, x 174 gives fraction 0.5,
    // times 23 for 24 counts is 11.5, rounding to 12.
    fun indexAt(x: Float): Int {
        val plotRightMinusLeft = size.width - left - 8.dp.toPx()
        val fraction = (x - left) / plotRightMinusLeft
        return (fraction * max(1, counts.size - 1)).roundToInt().coerceIn(0, counts.size - 1)
    }

    val down = awaitFirstDown()
    selectedIndex.value = indexAt(down.position.x)
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Main)
        val change = event.changes.firstOrNull()
        if (change != null && change.pressed) {
            selectedIndex.value = indexAt(change.position.x)
            change.consume()
        }
        // Ends the gesture once no pointer is down, clearing the selection so the tooltip
        // disappears.
        if (event.changes.isEmpty() || event.changes.none { it.pressed }) {
            selectedIndex.value = null
            break
        }
    }
}
