package app.items

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import app.alerts.ui.AlertUiEncoder
import app.model.Incident
import app.model.ResultSet
import app.model.RosterUnit
import app.util2.AppUtils

/**
 * One roster unit row per index of [units], with the incident [incidents] has under the unit's
 * key; [clock] is the epoch-ms clock.
 */
@Suppress("UNCHECKED_CAST")
fun RosterUnitItem(
    units: List<*>,
    snapshot: ResultSet,
    incidents: Map<*, *>,
    onUnit: Function1<*, *>,
    onIncident: Function1<*, *>,
    clock: MutableLongState,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val unit = units[index] as RosterUnit
    AlertUiEncoder.IncidentRow(
        unit, snapshot, incidents[AppUtils.unitKey(unit.code)] as Incident?, clock.longValue,
        onUnit as (Any?) -> Any?, onIncident as (Any?) -> Any?,
    )
}
