package app.feed

import app.model.Recording

internal data class RecordingListItem(
    val recording: Recording
) : SizedItem {
    /**
     * The "rec-" prefix keeps keys apart from incident keys with the same id.
     */
    override val key: String
        get() = "rec-${recording.id}"

    /**
     * Null when the recording has no recorded instant.
     */
    override fun timeOfDay() = recording.recordedInstant()
        ?.let { hourOfDay(it) }

    override fun toString() = "Rec(r=$recording)"

}
