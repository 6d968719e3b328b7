/*
 * Copies the available streams from the audio state into the playback store's RecordingsUiState. A
 * compare-and-set retry loop means concurrent writes to uiState are retried rather than
 * overwritten.
 */
package app.callbacks2

import androidx.compose.runtime.MutableState
import app.audio.ui.AudioUiState
import app.feed.PlaybackViewModel
import app.feed.RecordingsUiState

internal class StreamListUpdater(private val store: PlaybackViewModel, private val state: MutableState<Any?>) {
    operator fun invoke() {
        val streams = (state.value as AudioUiState).available
        val d = store.uiState
        do {
            val value = d.value
        } while (!d.compareAndSet(value, (value as RecordingsUiState).copy(knownOptionalStreams = streams)))
    }
}
