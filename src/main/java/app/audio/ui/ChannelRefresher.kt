/*
 * Folds values from three flows into the view model's AudioUiState, with the kind number fixed at
 * construction choosing the behaviour. Kind 0 stores a connection-state map. Kind 1 recomputes
 * enabled ids and copies autoShown from settings. Any other kind treats the value as an auth flag
 * and reloads. Each state write runs in a compareAndSet loop, so an update that lands between the
 * read and the write causes a retry instead of being lost.
 */
package app.audio.ui

import app.livestream.ChannelState
import app.livestream.StreamManager
import app.model.AudioStream
import app.settings.AppSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ChannelRefresher(
    private val viewModel: ChannelViewModel,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?): Unit = when (kind) {
        0 -> {
            val channels: Map<String, ChannelState> = value as Map<String, ChannelState>
            // Retry until the state is replaced without a concurrent change in between.
            while (true) {
                val stateFlow: MutableStateFlow<AudioUiState> = viewModel.state
                val old: AudioUiState = stateFlow.value
                if (stateFlow.compareAndSet(old, old.copy(channels = channels))) {
                    break
                }
            }
            Unit
        }

        1 -> {
            val settings: AppSettings = value as AppSettings
            while (true) {
                val stateFlow: MutableStateFlow<AudioUiState> = viewModel.state
                val old2: AudioUiState = stateFlow.value
                // enabledIds is derived from the available list of the snapshot being replaced, so
                // each retry recomputes it from the current data.
                if (stateFlow.compareAndSet(
                        old2,
                        old2.copy(
                            enabledIds = viewModel.visibleChannelIds(old2.available),
                            autoShown = settings.autoShown
                        )
                    )
                ) {
                    break
                }
            }
            Unit
        }

        else -> refresh((value as Boolean))
    }

    /**
     * With authed false, this stops every available stream whose requiresAuth is true, and a null
     * counts as not requiring auth. It then reloads channels and hourly activity in both cases.
     */
    suspend fun refresh(authed: Boolean) {
        if (!authed) {
            val streams: List<AudioStream> = viewModel.state.value.available
            for (stream in streams) {
                if (stream.requiresAuth == true) {
                    StreamManager.stopStream(stream.url)
                }
            }
        }
        viewModel.loadChannels()
        viewModel.updateHourlyActivity()
    }
}
