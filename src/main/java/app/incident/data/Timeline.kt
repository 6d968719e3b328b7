package app.incident.data

import app.model.Incident
import app.model.ResourceCountPoint
import app.model.TimestampParser
import app.model.UnitChange

/**
 * The incident's unit changes, oldest first: each unit is assigned when first seen, and a unit no
 * longer assigned was cleared at its last change. Units changing at the same moment the same way
 * share one change. Null when no unit has a time to place it.
 */
fun Incident.timeline(): List<UnitChange>? {
    val events = units.orEmpty().flatMap { unit ->
        listOfNotNull(
            TimestampParser.parseInstant(unit.firstSeenAt)?.let { Triple(it, true, unit.name) },
            if (unit.isAssigned) null else TimestampParser.parseInstant(unit.lastChangeAt)?.let { Triple(it, false, unit.name) },
        )
    }
    if (events.isEmpty()) return null
    return events.groupBy { it.first to it.second }
        .map { (key, group) -> UnitChange(key.first, key.second, group.map { it.third }) }
        .sortedWith(compareBy<UnitChange> { it.time }.thenByDescending { it.assigned })
}

/** The number of assigned units after each of the incident's unit changes; empty without changes. */
fun buildTimeline(incident: Incident): ArrayList<ResourceCountPoint> {
    val points = ArrayList<ResourceCountPoint>()
    var count = 0
    for (change in incident.timeline().orEmpty()) {
        count = maxOf(0, count + if (change.assigned) change.names.size else -change.names.size)
        points.add(ResourceCountPoint(change.time, count))
    }
    return points
}

/** The count history the incident card charts, or null when the incident has none. */
val Incident.resourceCountHistory: ArrayList<ResourceCountPoint>? get() = buildTimeline(this).takeIf { it.isNotEmpty() }
