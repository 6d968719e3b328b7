package app.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/** Scrolls the list back to the top whenever the shown channel changes. */
internal suspend fun resetScrollOnChannelChange(
    uiState: RecordingsUiState,
    listState: LazyListState,
    lastChannel: MutableState<String?>,
) {
    // The channel is recorded before scrolling, so a cancelled scroll is not retried.
    if (uiState.channelId != lastChannel.value) {
        lastChannel.value = uiState.channelId
        listState.scrollToItem(0)
    }
}
