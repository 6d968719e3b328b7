package app.feed

import androidx.compose.foundation.lazy.LazyListState
import app.incident.ui2.id

/**
 * Brings the selected recording into view unless its row (keyed "rec-<id>")
 * is already visible. [headerCount] is the number of list items before [items].
 */
internal suspend fun scrollToSelectedRecording(
    items: List<RecordingListItem>,
    listState: LazyListState,
    headerCount: Int,
    uiState: RecordingsUiState,
) {
    val index = items.indexOfFirst {
        it is RecordingItem && it.recording.id == uiState.selectedRecordingId
    }
    // The index is -1 when no item matches the selected id; the list then stays where it is.
    if (index >= 0) {
        val visible = listState.layoutInfo.visibleItemsInfo.any {
            it.key == "rec-${uiState.selectedRecordingId}"
        }
        if (!visible) {
            // Offset by headerCount because items excludes header rows. Index 3 with 2 headers
            // scrolls to item 5.
            listState.animateScrollToItem(index + headerCount)
        }
    }
}

/** The selected recording is the one playing. */
private val RecordingsUiState.selectedRecordingId: String? get() = nowPlayingKey
