package app.feed

import model.Incident
import model.parseInstant

internal data class IncidentListItem(
    val incident: Incident
) : SizedItem {
    /**
     * The "inc-" prefix keeps incident keys apart from "rec-" recording keys that share an id.
     */
    override val key: String
        get() = "inc-${incident.id}"

    override fun timeOfDay(): Double? {
        // Null when reportedAt does not parse.
        return parseInstant(incident.reportedAt)
            ?.let { hourOfDay(it) }
    }

    override fun toString() = "Inc(i=$incident)"

}
