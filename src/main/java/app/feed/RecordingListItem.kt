/*
 * Wraps a recording as a timeline row keyed "rec-" plus its key. Its time of day is hourOfDay of
 * the parsed recording time, or null when that time does not parse.
 */
package app.feed

import app.model.Recording

/** The timeline's row names. */
internal typealias RecordingItem = RecordingListItem
internal typealias IncidentItem = IncidentListItem
internal typealias TimelineItem = SizedItem

internal data class RecordingListItem(
    val recording: Recording
) : SizedItem {
    override fun getKey(): String = "rec-${recording.key}"

    override fun timeOfDay() = recording.parseRecordedAt()
        ?.let { hourOfDay(it) }

    override fun toString() = "Rec(r=$recording)"

}
