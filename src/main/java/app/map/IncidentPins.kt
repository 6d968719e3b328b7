package app.map

import app.model.Incident

/** The map's pin for an incident: fires red, others orange; old ones faded when [fadeOld]. */
internal fun incidentPin(incident: Incident, fadeOld: Boolean): IncidentPin = IncidentPin(
    incident.uuid,
    incident.latitude ?: 0.0,
    incident.longitude ?: 0.0,
    incidentColor(incident),
    incident.displayName,
    if (fadeOld && !incident.hasRecentActivity()) 0.5 else 1.0,
    incident.isFireIncident(),
)

/** The colour an incident is drawn in on the map and in lists: fires red, others orange. */
fun incidentColor(incident: Incident): Int = if (incident.isFireIncident()) 0xFFFF3B30.toInt() else 0xFFFF9500.toInt()
