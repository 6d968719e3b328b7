/*
 * Holds the immutable screen state for the recordings feed and derives display values from it.
 * Derived properties are recomputed from the lists on every access rather than cached. The alias
 * block exposes the same values under a second set of names.
 */
package app.feed

import app.model.AudioStream
import app.model.Recording
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

data class RecordingsUiState(
    val dates: List<String>,
    val selectedDate: String?,
    val recordings: List<Recording>,
    val hourly: Map<String, List<Int>>,
    val mutedChannels: Set<String>,
    val knownOptionalStreams: List<AudioStream>,
    val isLoading: Boolean,
    val errorMessage: String?,
    val refreshFailed: Boolean,
    val nextRefreshAt: Long,
    val nowPlayingKey: String?,
    val nextKey: String?,
    val isPlaying: Boolean,
    val stillThere: Boolean,
) {
    // Falls back to the raw selected date when it cannot be parsed.
    val formattedDate: String
        get() {
            val s = selectedDate ?: return ""
            // The output pattern is fixed to US English day and month abbreviations, whatever the
            // device locale.
            return runCatching { LocalDate.parse(s, DATE_FORMATTER) }
                .map { DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US).format(it) }
                .getOrDefault(s)
        }

    /**
     * Channels are ordered by how many recordings each has, most first. For example, two
     * recordings on A and three on B gives B then A, and ties keep first-seen order because
     * sortedByDescending is stable.
     */
    val channelsByCount: List<String>
        get() = recordings
            .groupingBy { it.channel }
            .eachCount()
            .entries.sortedByDescending { it.value }
            .map { it.key }

    val unmutedRecordings: List<Recording>
        get() = recordings.filter { it.channel !in mutedChannels }

    // The names the timeline screen reads these under.
    val selectedDay: String? get() = selectedDate
    val availableDays: List<String> get() = dates
    val allRecordings: List<Recording> get() = recordings
    fun currentRecordings(): List<Recording> = unmutedRecordings
    val timelineEntries: Map<String, List<Int>> get() = hourly
    val hiddenChannels: Set<String> get() = mutedChannels
    fun channels(): List<String> = channelsByCount
    val dateText: String get() = formattedDate
    val nextRefreshAtMillis: Long get() = nextRefreshAt
    val showStillThere: Boolean get() = stillThere
    /** The list moves to its first row each time a load finishes. */
    val scrollRequest: Boolean get() = isLoading
}
