/*
 * Draws one entry of a lazy list of channels as a compact ChannelRow, preceded by a thin vertical
 * divider for every entry after the first. The channel is read from items at the index the lazy
 * list passes in. It shows as selected when its url is in selectedKeys, and every row shares the
 * same enabled flag and colour.
 */
package app.audio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.AudioStream
import app.theme.currentThemeColors

class FlowItemContent(
    val items: ArrayList<AudioStream>,
    val state: AudioUiState,
    val itemColor: Long,
    val onItemClick: (AudioStream) -> Unit,
    val selectedKeys: Set<String>,
    val enabled: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index beyond items throws IndexOutOfBoundsException, so the lazy list's item count
        // has to stay within items.size.
        val channel = items[index]
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Skipping index 0 places dividers only between neighbours, so 4 channels draw 3
            // dividers.
            if (index > 0) {
                // ✅ Divider vertical entre channels
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .width(1.dp)
                        .height(28.dp)
                        .background(currentThemeColors().divider)
                )
            }
            ChannelRow(
                channel = channel,
                state = state,
                itemColor = itemColor,
                compact = true,
                onClick = onItemClick,
                selected = selectedKeys.contains(channel.url),
                enabled = enabled
            )
        }
    }
}
