package app.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.incident.ui2.IncidentRecordingsState

/** Scrolls the list back to the top whenever the shown channel changes. */
internal suspend fun resetScrollOnChannelChange(
    uiState: IncidentRecordingsState,
    listState: LazyListState,
    lastChannel: MutableState<String?>,
) {
    // The channel is recorded before scrolling, so a cancelled scroll is not retried.
    if (uiState.channelFilter != lastChannel.value) {
        lastChannel.value = uiState.channelFilter
        listState.scrollToItem(0)
    }
}
