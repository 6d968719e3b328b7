package app.audio.ui

import app.auth.AgencyAuth
import kotlinx.coroutines.flow.drop

class StartupCollector(
    private val viewModel: ChannelViewModel
) {

    /**
     * Each later change in verified state triggers stream stops and a reload.
     */
    suspend fun run() {
        // The value present at subscription time is skipped.
        AgencyAuth.verifiedState.drop(1).collect(ChannelRefresher(viewModel, 2))
    }
}
