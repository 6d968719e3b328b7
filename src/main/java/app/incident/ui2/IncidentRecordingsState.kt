/*
 * Holds the incident screen's recordings state: the incident id, the loaded list, load and
 * playback flags, and an optional channel filter.
 */
package app.incident.ui2

import app.model.Recording

data class IncidentRecordingsState(
    val uuid: String? = null,
    val list: List<Recording> = emptyList(),
    val loaded: Boolean = false,
    val playingKey: String? = null,
    val stillThere: Boolean = false,
    val channelFilter: String? = null
) {
    val channelIds: Set<String>
        get() = list.mapTo(linkedSetOf()) { it.channel }

    val filteredList: List<Recording>
        get() {
            val filter = channelFilter
            // A filter naming a channel that is absent from list is ignored, so a stale filter
            // falls back to the full list instead of an empty one.
            return if (filter != null && filter in channelIds) {
                list.filter { it.channel == filter }
            } else {
                list
            }
        }

    // The names the incident screen reads these under.
    val incidentId: String? get() = uuid
    val items: List<Recording> get() = list
    fun recordingList(): List<Recording> = filteredList
    val showStillThere: Boolean get() = stillThere
}
