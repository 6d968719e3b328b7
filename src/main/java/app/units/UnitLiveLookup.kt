package app.units

import app.draw.UnitLive
import app.model.IncidentSection

/**
 * What the units feed knows about an incident's units: where a unit is ([find], from
 * LiveFunction(0)), its drive-time cell ([status], null when ETAs are not shown), when those were
 * calculated, and how to show a unit on the units map ([open]).
 */
class UnitLiveLookup(
    private val lookup: (String) -> Any?,
    val status: ((String) -> IncidentSection?)?,
    val calculatedAt: Long,
    private val onOpen: (Any?) -> Unit,
) {
    fun find(name: String): UnitLive? = lookup(name) as UnitLive?

    fun open(unit: UnitLive) = onOpen(unit.code)
}
