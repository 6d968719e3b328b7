package app.incident

import app.model.IncidentUnit

/**
 * The order of an incident's resources, by the time each row shows: kind 0 (assigned units) the
 * earliest first seen first, any other kind (the rest) the latest change first.
 */
class ResourceComparator(private val kind: Int) : Comparator<IncidentUnit> {
    override fun compare(a: IncidentUnit, b: IncidentUnit): Int = when (kind) {
        0 -> compareValues(a.firstSeenAt, b.firstSeenAt)
        else -> compareValues(b.lastChangeAt, a.lastChangeAt)
    }
}
