/*
 * Forwards each settings emission to a kind-1 ChannelRefresher, which rewrites enabled ids and
 * autoShown.
 */
package app.audio.ui

import app.settings.SettingsStore

class ActivityCollectLoop(
    private val viewModel: ChannelViewModel
) {

    suspend fun run(): Nothing {
        SettingsStore.settingsFlow.collect(ChannelRefresher(viewModel, 1))
    }
}
