/*
 * Adds the recordings list's lazy items in a fixed order: an empty-state message, a transcript
 * notice, one row per visible recording, then a footer that is always present. The empty check
 * reads viewModel.recordings, not visibleRecordings, so a filter that hides every recording shows
 * no empty message.
 */
package app.lazylist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.model.Recording
import app.recordings.EmptyRecordingsMessage
import app.recordings.ListFooter
import app.recordings.RecordingRow
import app.recordings.RecordingsViewModel
import app.recordings.TranscriptNotice
import app.theme.AppColorScheme

internal fun LazyListScope.recordingListItems(
    viewModel: RecordingsViewModel,
    visibleRecordings: List<Recording>,
    colors: AppColorScheme,
    onPlay: (Recording) -> Unit,
    onOpen: (Recording) -> Unit,
    onShare: (Recording) -> Unit,
    onRefresh: () -> Unit
) {
    if (viewModel.recordings.isEmpty()) {
        item(key = "empty") {
            EmptyRecordingsMessage(viewModel, colors)
        }
    }
    // The notice is shown once any recording carries a non-blank transcript
    if (viewModel.recordings.any { !it.transcript.isNullOrBlank() }) {
        item(key = "tx") {
            TranscriptNotice(colors)
        }
    }
    // Rows are keyed by recording id, so ids must be unique within visibleRecordings, because
    // Compose rejects duplicate keys in one lazy list.
    items(visibleRecordings, key = { it.id }) { recording ->
        RecordingRow(recording, onPlay, onOpen, viewModel, onShare, onRefresh)
    }
    item(key = "foot") {
        ListFooter()
    }
}
