package app.actions

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.ui.AudioUiState
import app.audio.ui.BoxConstraintsContent
import app.incident.ui.Divider
import app.incident.ui.TextButtonRow
import app.incident.ui.ToggleRow
import app.livestream.StreamManager
import app.model.AudioStream
import app.settings.SettingsStore
import app.theme.currentThemeColors

/**
 * Live radio: the shown channels, each played or stopped with a tap; then every channel with its
 * switch, the "Auto-added" note with Keep, and the auto-play setting.
 */
@Composable
fun AudioProductContent(
    onToggle: (AudioStream, Boolean) -> Unit,
    onKeep: (AudioStream) -> Unit,
    onEnableAudio: (Boolean) -> Unit,
    state: AudioUiState,
) {
    val colors = currentThemeColors()
    val settings = SettingsStore.settingsFlow.collectAsState().value
    val itemColor = remember { mutableLongStateOf(0L) }
    itemColor.longValue = colors.accent.value.toLong()
    val latest = rememberUpdatedState(state)
    val playing = remember { derivedStateOf { latest.value.channels.keys } }
    Column(Modifier.fillMaxSize()) {
        val shown = ArrayList(state.available.filter { it.url in state.enabledIds })
        if (shown.isNotEmpty()) {
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                BoxConstraintsContent(false, shown, state, { stream ->
                    if (stream.url in StreamManager.activeStreams) StreamManager.stopStream(stream.url)
                    else StreamManager.startStream(stream)
                }, itemColor, playing)(this)
            }
            Divider()
        }
        LazyColumn(Modifier.fillMaxSize()) {
            item(key = "auto") {
                ToggleRow(
                    "Auto-Play Active Channels",
                    settings.autoManage,
                    onEnableAudio,
                    "Plays a channel heard in the last 15 minutes; it is removed after 30 minutes of silence",
                )
                Divider()
            }
            if (state.available.isEmpty()) {
                item(key = "empty") {
                    Text(
                        if (state.loaded) state.errorMessage ?: "No channels" else "Loading channels\u2026",
                        Modifier.padding(16.dp),
                        color = colors.muted,
                        fontSize = 15.sp,
                    )
                }
            }
            items(state.available, key = { it.url }) { stream ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(stream.displayName, color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        val today = state.activity[stream.url]?.hourly?.sum()
                        val details = listOfNotNull(stream.radioFrequency, today?.let { "$it recordings today" })
                        if (details.isNotEmpty()) Text(details.joinToString(" · "), color = colors.muted, fontSize = 12.sp)
                        if (stream.url in state.autoShown) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    "Auto-added \u00b7 removed after 30 minutes of silence",
                                    Modifier.weight(1f),
                                    color = colors.muted,
                                    fontSize = 12.sp,
                                )
                                TextButtonRow("Keep", { onKeep(stream) })
                            }
                        }
                    }
                    Switch(
                        checked = stream.url in state.enabledIds,
                        onCheckedChange = { onToggle(stream, it) },
                        modifier = Modifier.semantics { contentDescription = "Show ${stream.displayName}" },
                    )
                }
                Divider()
            }
        }
    }
}
