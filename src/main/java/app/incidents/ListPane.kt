package app.incidents

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.Incident
import app.util2.AppUtils

/** The list side of the list/detail layout: the incident list over [items]; a tap selects, Back dismisses. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ListPane(onItemSelected: (Any?) -> Unit, onDismiss: () -> Unit, items: List<*>, modifier: Modifier) {
    val incidents = items as List<Incident>
    AppUtils.IncidentList(incidents, null, emptySet(), onItemSelected, onDismiss, modifier, liveIncidents = incidents)
}
