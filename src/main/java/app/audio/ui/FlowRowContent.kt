/*
 * Lays out every channel in items inside a FlowRow as a full-size ChannelRow. Each row is marked
 * selected when its url is in selectedKeys, and all rows share the same colour, click handler and
 * enabled flag.
 */
package app.audio.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.AudioStream

@OptIn(ExperimentalLayoutApi::class)
class FlowRowContent(
    val items: ArrayList<AudioStream>,
    val state: AudioUiState,
    val itemColor: Long,
    val onItemClick: (AudioStream) -> Unit,
    val selectedKeys: Set<String>,
    val enabled: Boolean
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Weight shares the free row space equally among the items on a line, and widthIn then
        // caps each item at 280dp, so a channel on a wide, sparse line stops growing at 280dp.
        items.forEach { channel ->
            ChannelRow(
                channel = channel,
                state = state,
                itemColor = itemColor,
                compact = false,
                onClick = onItemClick,
                selected = selectedKeys.contains(channel.url),
                enabled = enabled,
                // Each channel takes equal width, minimum 150dp
                modifier = with(scope) { Modifier.weight(1f, fill = true) }
                    .widthIn(min = 150.dp, max = 280.dp)
            )
        }
    }
}
