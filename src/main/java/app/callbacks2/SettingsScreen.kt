/*
 * Passes the channel view model's state to StreamsScreen and sends its url-based callbacks back to
 * the view model.
 */
package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.actions.StreamsScreen
import app.audio.ui.ChannelViewModel

/** The settings destination: StreamsScreen over the live channels, which it switches through [channelViewModel]. */
@Composable
fun SettingsScreen(channelViewModel: ChannelViewModel, sections: MutableState<Any?>) {
    val audio by channelViewModel.uiState.collectAsState()
    // Callbacks name streams by url; a url that is not in the available list matches nothing, and
    // the call does nothing.
    fun stream(url: String) = audio.available.firstOrNull { it.url == url }
    StreamsScreen(
        audio,
        { url, enabled -> stream(url)?.let { channelViewModel.setStreamEnabled(it, enabled) } },
        { url -> stream(url)?.let { channelViewModel.keep(it) } },
        channelViewModel::setAutoManage,
    )
}
