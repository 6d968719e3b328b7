/*
 * Wraps an incident as a timeline row. Its key carries an "inc-" prefix, and its time of day comes
 * from hourOfDay applied to the parsed incident date.
 */
package app.feed

import app.model.Incident
import app.model.TimestampParser.parseInstant

internal data class IncidentListItem(
    val incident: Incident
) : SizedItem {
    /**
     * The prefix keeps incident keys apart from recording row keys, which use "rec-".
     */
    override fun getKey(): String = "inc-${incident.uuid}"

    override fun timeOfDay(): Double? {
        // Null when the incident's date does not parse.
        return parseInstant(incident.date)
            ?.let { hourOfDay(it) }
    }

    override fun toString() = "Inc(i=$incident)"

}
