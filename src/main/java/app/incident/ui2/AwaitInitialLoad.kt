/*
 * Suspends until a pointer goes down, seen in the Initial pass even if already consumed, then
 * calls onLoad once.
 */
package app.incident.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.AwaitInitialLoad(
    onLoad: () -> Unit
) {
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    onLoad.invoke()
}
