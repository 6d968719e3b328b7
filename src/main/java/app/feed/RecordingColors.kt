package app.feed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import model.LocalOnlyStream
import model.NamedOptionalStream
import model.OffscanStream
import app.model.OptionalStream
import model.PrimaryStream
import app.model.Recording

/**
 * Picks a display colour from a recording's stream kind.
 */
internal object RecordingColors {

    /**
     * Optional streams cycle through these by their position in the known list.
     */
    private val PALETTE = listOf(
        Color(4294945101L),
        Color(4289828860L),
        Color(4284737214L),
        Color(4294615745L),
        Color(4287424922L),
        Color(4287735807L),
        Color(4284930536L),
        Color(4294956091L),
    )

    @Composable
    fun recordingColor(
        recording: Recording,
        knownOptionalStreams: List<OptionalStream>
    ): Color {
        return when (val it = recording.streamKind(knownOptionalStreams)) {
            PrimaryStream -> MaterialTheme.colorScheme.primary
            OffscanStream -> Color(4285841660L)
            is NamedOptionalStream -> {
                // An unknown stream (index -1) falls back to the first colour. The modulo wraps
                // larger indices, so index 9 with 8 colours gives index 1.
                val idx = knownOptionalStreams.indexOfFirst { strm -> strm.name == it.streamName }
                PALETTE[(idx.takeIf { i -> i >= 0 } ?: 0) % PALETTE.size]
            }

            LocalOnlyStream -> Color(4289574333L)
        }
    }

}
