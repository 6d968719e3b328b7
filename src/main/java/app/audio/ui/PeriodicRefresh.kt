/*
 * Loads channels and activity once, then updates hourly activity every minute until the coroutine
 * is cancelled.
 */
package app.audio.ui

import kotlinx.coroutines.delay

class PeriodicRefresh(
    private val viewModel: ChannelViewModel
) {

    suspend fun run() {
        viewModel.loadChannels()
        viewModel.updateHourlyActivity()
        while (true) {
            delay(60_000L)
            viewModel.updateHourlyActivity()
        }
    }
}
