package app.model

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * ISO timestamp parsing and shared time formatters.
 */
object DateUtils {

    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
    /**
     * Locale.US keeps MMM month names in English whatever the device locale.
     */
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.US)

    // Null for null or unparseable input.
    fun parseIsoToEpochMillis(ts: String?): Long? {
        // Text without an offset or Z yields null.
        return ts?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
    }
}
