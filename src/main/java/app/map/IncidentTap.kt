/*
 * Map tap event carrying the uuid of a tapped incident.
 */
package app.map

data class IncidentTap(val uuid: String) : MapTap {
    override fun toString(): String = "Incident(uuid=$uuid)"
}
