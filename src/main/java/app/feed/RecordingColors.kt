/*
 * Picks a colour for a recording from the stream that resolveTrafficStream returns.
 * ForestNetStream uses the theme's primary colour, AdminNetStream and NoStream use fixed colours,
 * and each OptionalStream takes a palette entry.
 */
package app.feed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.model.AdminNetStream
import app.model.AudioStream
import app.model.ForestNetStream
import app.model.NoStream
import app.model.OptionalStream
import app.model.Recording

internal object RecordingColors {

    /**
     * Optional streams cycle through these eight colours by their position in the known list.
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
        knownOptionalStreams: List<AudioStream>
    ): Color {
        return when (val it = recording.resolveTrafficStream(knownOptionalStreams)) {
            ForestNetStream -> MaterialTheme.colorScheme.primary
            AdminNetStream -> Color(4285841660L)
            is OptionalStream -> {
                val idx = knownOptionalStreams.indexOfFirst { strm -> strm.url == it.streamId }
                // A stream not found in the list gets index 0. Index 9 maps to 9 % 8 = 1.
                PALETTE[(idx.takeIf { i -> i >= 0 } ?: 0) % PALETTE.size]
            }

            NoStream -> Color(4289574333L)
        }
    }

}
