/*
 * A suspending action that asks its ScrollState to scroll back by Float.MAX_VALUE pixels.
 * ScrollState clamps the move at zero, so the content ends up at the start.
 */
package app.audio.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope

class ScrollToStartAction(
    val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.scrollBy(-Float.MAX_VALUE)
    }
}
