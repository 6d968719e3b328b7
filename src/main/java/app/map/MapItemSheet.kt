/*
 * Builds the bottom sheet for a selected map item by handing AircraftScreenContent the item, the
 * controller and the view model's flows, each collected with collectAsState so the sheet
 * recomposes whenever one emits. The strikes list is wrapped with rememberUpdatedState, so the
 * content reads a State that holds the latest list.
 */
package app.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.model.Incident
import app.model.Strike
import app.util2.AppUtils
import app.theme.AppColors

/** The bottom sheet's content for the selected [item], fed from the map's view model and state. */
@Composable
internal fun MapItemSheet(
    item: MapItem,
    controller: AircraftMapController,
    colors: AppColors,
    selection: MutableState<Any?>,
    onSelect: (Incident) -> Unit,
    config: MapConfig,
    incidents: List<Incident>,
    focus: Incident?,
    strikes: List<Strike>,
    mileMarkers: MutableState<List<MilePost>>,
    clock: LongState,
    cameraViewer: MutableState<Pair<CameraSite, Int>?>,
    settings: MutableState<Any?>,
) {
    val vm = config.aircraft
    // Unit code (normalized) to the incident that names it.
    val index = remember(incidents) { AppUtils.indexIncidentsByName(incidents) }
    // The incident index is remembered per incident list, so it is rebuilt only when that list
    // changes.
    AircraftScreenContent(
        item,
        controller,
        colors,
        incidents,
        settings,
        onSelect,
        config.units,
        index,
        false,
        focus,
        vm.aircraftTracksReader.collectAsState(),
        vm.refreshCountReader.collectAsState(),
        vm,
        vm.statusMapReader.collectAsState(),
        vm.selectedAircraftReader.collectAsState(),
        clock,
        cameraViewer,
        mileMarkers,
        rememberUpdatedState(strikes),
        vm.cameraSites.collectAsState(),
        selection,
    )
}
