/*
 * Pushes each StreamManager connection-state map into the UI state through a kind-0
 * ChannelRefresher.
 */
package app.audio.ui

import app.livestream.StreamManager

class ChannelCollectLoop(
    private val viewModel: ChannelViewModel
) {

    suspend fun run(): Nothing {
        StreamManager.connectionStates.collect(ChannelRefresher(viewModel, 0))
    }
}
