/*
 * Two incident destinations that read an incident UI state and hand its list, plus remembered
 * callbacks, to a list composable. Back pops the navigation stack, and incident or aircraft
 * selections go to the matching view model together with the navController.
 */
package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel
import app.map.AircraftViewModel
import app.util2.AppUtils.IncidentList
import app.ui.IncidentScreen

/**
 * Incident screen with aircraft selection; back pops the navigation stack.
 */
@Composable
fun AircraftIncidentLists(
    navController: NavController, aircraft: AircraftViewModel,
    incidents: IncidentsViewModel, uiState: MutableState<IncidentUiState>,
) {
    // Reading through the delegate subscribes this composable, so it recomposes whenever uiState
    // is given a new value.
    val ui by uiState
    val incidentList = ui.incidents
    // Each lambda is remembered against the objects it captures, so the same instance survives
    // recomposition until one of those keys changes.
    IncidentScreen(
        incidents = incidentList,
        onBack = remember(navController) { { navController.popBackStack() } },
        onSelect = remember(aircraft, navController) { { a -> aircraft.select(a, navController) } },
        onSelectIncident = remember(incidents, navController) { { i -> incidents.select(i, navController) } },
    )
}

/**
 * Incident list with the open incident and the user's own incidents marked.
 */
@Composable
fun IncidentListScreen(
    myUuids: Set<String>,
    incidents: IncidentsViewModel, navController: NavController,
    uiState: State<IncidentUiState>,
) {
    val ui by uiState
    // categorize() and getOpenIncident() run again on every recomposition of this function.
    IncidentList(
        incidents = ui.categorize(),
        selected = ui.getOpenIncident(),
        intelAvailable = myUuids,
        onIncidentClick = remember(incidents, navController) { { i -> incidents.select(i.uuid, navController) } },
        onClose = remember(navController) { { navController.popBackStack() } },
        liveIncidents = ui.incidents,
    )
}
