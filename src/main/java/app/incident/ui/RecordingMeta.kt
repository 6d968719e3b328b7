package app.incident.ui

import androidx.compose.runtime.Composable
import app.feed.RecordingsUiState
import app.feed.styledLabel
import app.feed.systemTestLabel
import app.feed.upNextLabel
import app.model.Recording
import app.theme.currentThemeColors

/**
 * The tags after a recording's channel name: system test, its tone-out (red for a fire tone) and
 * "Up next" while it is queued after the one playing.
 */
@Composable
fun RecordingMeta(recording: Recording, state: RecordingsUiState) {
    val theme = currentThemeColors()
    if (recording.testSession == true) systemTestLabel()
    recording.toneOut?.takeIf { it.isNotBlank() }?.let {
        styledLabel(it, if (recording.fireToneOut == true) theme.error else theme.accent)
    }
    if (state.nextKey == recording.key) upNextLabel()
}
