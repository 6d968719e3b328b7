package app.feed

import androidx.compose.runtime.Composable
import app.incident.ui2.ExpandableTranscriptCard
import app.theme.currentThemeColors

/** The round play/stop button of a recording row; it shows the stop mark while [isCurrent]. */
@Composable
fun PlaybackToggle(onToggle: () -> Unit, isCurrent: Boolean) =
    ExpandableTranscriptCard(isCurrent, currentThemeColors(), onToggle)
