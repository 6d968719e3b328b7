/*
 * Immutable snapshot of the audio screen, which ChannelRefresher replaces by pairing copy with
 * compareAndSet on the view model's state flow.
 */
package app.audio.ui

import app.livestream.ChannelState
import app.model.AudioStream

data class AudioUiState(
    val available: List<AudioStream> = emptyList(),
    val enabledIds: Set<String> = emptySet(),
    val channels: Map<String, ChannelState> = emptyMap(),
    val activity: Map<String, ChannelActivity> = emptyMap(),
    val autoShown: Map<String, Long> = emptyMap(),
    val loaded: Boolean = false,
    val errorMessage: String? = null
)
