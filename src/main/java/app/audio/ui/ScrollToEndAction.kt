/*
 * A suspending action that asks its ScrollState to scroll forward by Float.MAX_VALUE pixels.
 * ScrollState clamps the move at its maximum, so the content ends up at the far end.
 */
package app.audio.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope

class ScrollToEndAction(
    val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.scrollBy(Float.MAX_VALUE)
    }
}
