/*
 * Builds both map routes on one shared body: MapRoute collects incident state, aircraft data,
 * lightning strikes, the units snapshot and the pending target, then hands them to MapContent. The
 * aircraft view model comes from the activity's store, so a pending target set elsewhere in the
 * activity is seen here. On the units route a toggle button lays a unit list over the map; picking
 * a unit writes a UnitCode into that same pending target, which the map then resolves into a
 * selection.
 */
package app.map

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.draw.PagerContent
import app.incidents.IncidentsViewModel
import app.model.Incident
import app.model.RosterUnit
import app.remote.UnitsRepository
import app.remote.UnitsState
import app.telberix.ListScreen
import app.theme.currentThemeColors

/** The "map" route: incidents, aircraft, lightning, cameras and mile markers on one map. */
@Composable
fun MapScreen(visibleSet: Set<*>, viewModel: IncidentsViewModel, navController: NavController, tabState: MutableState<Any?>) {
    // Routes into the shared body with units hidden.
    MapRoute(viewModel, navController, showUnits = false)
}

/** The "units-map" route: the same map with the agency's units shown (the scaffold polls them). */
@Composable
fun UnitsMapScreen(viewModel: IncidentsViewModel, navController: NavController, tabState: MutableState<Any?>) =
    MapRoute(viewModel, navController, showUnits = true)

@Composable
private fun MapRoute(viewModel: IncidentsViewModel, navController: NavController, showUnits: Boolean) {
    // Activity-scoped, so a deep link's pending target (MainActivity) reaches this map.
    val aircraft: AircraftViewModel = viewModel(viewModelStoreOwner = LocalContext.current.activity())
    val state by viewModel.readOnlyState.collectAsState()
    val strikes by aircraft.lightningStrikesReader.collectAsState()
    val units by UnitsRepository.unitsStateFlow.collectAsState()
    val pending by aircraft.errorState.collectAsState()
    // Only mappable incidents are drawn or focused; the unit list below gets the full
    // state.incidents.
    val incidents = state.getMappableIncidents()
    // A pending tag naming an incident (CodeHandler kind 1) focuses it.
    val focus = remember(pending, incidents) { (pending as? UnitCode)?.let { tag -> incidents.firstOrNull { it.uuid == tag.code } } }
    // Remembered per view model and controller, so MapContent gets the same callback across
    // recompositions; it opens the incident, then navigates to the incidents list route.
    val onSelect: (Incident) -> Unit = remember(viewModel, navController) {
        { incident ->
            viewModel.openIncident(incident.uuid)
            navController.navigate(ListScreen.INCIDENTS.route())
        }
    }
    Box(Modifier.fillMaxSize()) {
        // newIds is the set of uuids that state.isRecent accepts; onClearFocus clears the pending
        // target only while an incident is focused, and leaves it alone otherwise.
        MapContent(
            incidents,
            focus,
            incidents.filter { state.isRecent(it.uuid) }.map { it.uuid }.toSet(),
            onSelect,
            showUnits = showUnits,
            onClearFocus = { if (focus != null) aircraft.errorMutable.value = null },
            config = MapConfig(aircraft, units.snapshot, showUnits),
            strikes = strikes,
        )
        // Drawn after the map inside the Box, so the list and its button sit on top of it.
        if (showUnits) UnitList(units, state.incidents, aircraft, onSelect)
    }
}

/** The unit list (PagerContent) over the units map, behind its Unit List / Map button. */
@Composable
private fun BoxScope.UnitList(units: UnitsState, incidents: List<Incident>, aircraft: AircraftViewModel, onSelect: (Incident) -> Unit) {
    // Saveable, so the list stays open or closed across activity recreation.
    val showList = rememberSaveable { mutableStateOf(false) }
    if (showList.value) {
        // A unit picked in the list is focused on the map as a pending tag (SelectionHandler).
        val onUnit: (Any?) -> Any? = { unit -> aircraft.errorMutable.value = UnitCode((unit as RosterUnit).code); showList.value = false }
        // The list starts 48dp down, leaving the top strip for the toggle button.
        Surface(Modifier.fillMaxSize().padding(top = 48.dp), color = currentThemeColors().background) {
            Column { PagerContent(units, incidents, onUnit, { onSelect(it as Incident) }, 0, 0).invoke(currentComposer, 0) }
        }
    }
    // The label names the view that a press switches to.
    TextButton({ showList.value = !showList.value }, Modifier.align(Alignment.TopCenter)) {
        Text(if (showList.value) "Map" else "Unit List")
    }
}

/**
 * Unwraps ContextWrapper layers until a ComponentActivity is found; a chain without one, such as
 * the application context, ends in the throw.
 */
private tailrec fun Context.activity(): ComponentActivity = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.activity()
    else -> throw IllegalStateException("The map needs an activity")
}
