package app.callbacks2

import androidx.navigation.NavController
import app.cronet.proxy.Screens
import app.incidents.IncidentsViewModel
import app.telberix.ListScreen
import app.model.Incident as IncidentRecord

/**
 * Incident click handler: opens the incident, then shows the incidents list
 * (kinds 0-2) or pops the back stack (any other kind).
 */
internal class IncidentNavAction(
    private val filterState: IncidentsViewModel,
    private val navController: NavController,
    private val kind: Int,
) {
    operator fun invoke(inc: IncidentRecord) {
        // In every kind the incident is opened before navigating. NavRouteContent uses kind 2.
        when (kind) {
            0, 1, 2 -> {
                filterState.openIncident(inc.uuid)
                Screens.addRouteListener(navController, ListScreen.INCIDENTS)
            }
            else -> {
                filterState.openIncident(inc.uuid)
                navController.popBackStack()
            }
        }
    }
}
