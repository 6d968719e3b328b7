package app.audio.ui

import app.model.AudioStream

/**
 * Immutable snapshot; ChannelRefresher swaps the whole object through compareAndSet rather than
 * mutating it.
 */
data class AudioUiState(
    val available: List<AudioStream> = emptyList(),
    val enabledIds: Set<String> = emptySet(),
    val channels: Map<String, AudioStream> = emptyMap(),
    val activity: Map<String, ClipEntry?> = emptyMap(),
    val autoShown: Map<String, Boolean> = emptyMap(),
    val loaded: Boolean = false,
    val errorMessage: String? = null
)
