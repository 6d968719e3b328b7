/*
 * Shows a dialog with a channel's recordings per hour. RecordingsPerHourSection gets the counts,
 * their total, the current hour, the theme's text styles and the dismiss action.
 */
package app.streams

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.window.Dialog
import androidx.compose.material3.MaterialTheme
import app.actions.PerHour
import app.actions.RecordingsPerHourSection
import app.theme.currentThemeColors
import java.time.ZoneId
import java.time.ZonedDateTime

/** A channel's recordings per hour today, from its activity card; Done closes it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun StreamDetailsDialog(details: PerHour, onDismiss: () -> Unit) = Dialog(onDismissRequest = onDismiss) {
    // The hours list is cast unchecked, so it must hold Ints.
    val counts = details.hours as List<Int>
    val typography = MaterialTheme.typography
    // The current hour is always taken in Los Angeles time, whatever the device's zone; the last
    // state starts as null.
    RecordingsPerHourSection(
        currentThemeColors(), counts, ZonedDateTime.now(ZoneId.of("America/Los_Angeles")).hour,
        rememberTextMeasurer(), typography.labelSmall, details, typography.labelMedium, typography.bodySmall,
        counts.sum(), onDismiss, remember { mutableStateOf(null) },
    )
}
