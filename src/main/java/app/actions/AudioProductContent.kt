/*
 * Lays out the audio screen as a fixed channel strip above a scrolling, padded streams list, with
 * a details dialog composed over both. The screen owns one piece of state, the selected
 * StreamDetails. StreamSettings fills it and the dialog's dismiss clears it. The toggle and keep
 * callbacks arrive keyed by URL and are mapped back to an AudioStream here before they reach the
 * caller's onToggle and onKeep.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.ui.AudioUiState
import app.audio.ui.ChannelViewModel
import app.callbacks2.ParamLambda
import app.incident.ui.Divider
import app.model.AudioStream
import app.settings.SettingsStore
import app.streams.StreamDetailsDialog
import app.theme.currentThemeColors

/**
 * Live radio: the shown channels, each played or stopped with a tap (AppUtils.ChannelList); then
 * the Streams list: the auto-manage setting and every channel with its switch, its activity and
 * Keep for an auto-added one.
 */
@Composable
fun AudioProductContent(
    onToggle: (AudioStream, Boolean) -> Unit,
    onKeep: (AudioStream) -> Unit,
    onEnableAudio: (Boolean) -> Unit,
    state: AudioUiState,
) {
    // Collected here so StreamSettings reads the live auto-manage flag; each new value from the
    // settings flow recomposes this screen.
    val settings = SettingsStore.settingsFlow.collectAsState()
    // Remembered so a chosen channel's details survive recomposition; null means the dialog at the
    // end of this function is not shown.
    val details = remember { mutableStateOf<StreamDetails?>(null) }
    // Looks a URL from StreamSettings up in state.available; a URL no longer listed gives null, so
    // the callbacks below drop that tap instead of calling onToggle or onKeep.
    fun stream(url: String) = state.available.firstOrNull { it.url == url }
    Column(Modifier.fillMaxSize()) {
        // Taps in the channel strip go to ChannelViewModel.toggle, not to the onToggle parameter.
        val onTap: (AudioStream) -> Unit = { ChannelViewModel.toggle(it) }
        // Built with the state, a full-width modifier and onTap, then run in place with the
        // current composer.
        ParamLambda(state, Modifier.fillMaxWidth(), onTap, 0, 1).invoke(currentComposer, 0)
        Divider()
        // Only this inner column scrolls, so the channel strip and divider stay fixed above it.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            if (state.available.isEmpty()) {
                // Before state.loaded is set this shows the loading text; once loaded it shows
                // errorMessage, or No channels when that is null.
                Text(
                    if (state.loaded) state.errorMessage ?: "No channels" else "Loading channels\u2026",
                    Modifier.padding(vertical = 16.dp),
                    color = currentThemeColors().muted,
                    fontSize = 15.sp,
                )
            }
            // Composed even when no channels are listed, so the auto-manage switch stays
            // reachable.
            StreamSettings(
                onEnableAudio, state, settings,
                { url, enabled -> stream(url)?.let { onToggle(it, enabled) } },
                { url -> stream(url)?.let(onKeep) },
                details,
            )
        }
    }
    // Composed after the Column so it draws on top; dismissing sets details to null, which removes
    // the dialog on the next recomposition.
    details.value?.let { StreamDetailsDialog(it) { details.value = null } }
}
