/*
 * Calls onLoad at the first pointer down of every gesture, repeating for each new gesture.
 */
package app.incident.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.CollectUpdates(
    onLoad: () -> Unit
) {
    awaitEachGesture { AwaitInitialLoad(onLoad) }
}
