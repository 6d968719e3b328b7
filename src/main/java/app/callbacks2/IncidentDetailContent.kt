/*
 * Builds the detail pane for one incident. Each recomposition reads the shared recordings,
 * incidents, units, ETA and audio states, and turns view-model methods and navigation handlers
 * into remembered callbacks for renderIncidentScreen. Nearby cameras are looked up only while the
 * incidents list is non-empty. The ETA block, with its effect and unit lookup, is built only when
 * showEta is set.
 */
package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.audio.ui.AudioUiState
import app.draw.EtaState
import app.draw.EtaViewModel
import app.incident.ui2.IncidentRecordingsState
import app.incident.ui2.PlaybackViewModel
import app.incident.ui2.renderIncidentScreen
import app.incidents.IncidentsViewModel
import app.map.AircraftViewModel
import app.model.Incident as IncidentRecord
import app.model.Camera
import app.remote.UnitsState
import app.timelapse.CameraViewModel
import app.units.UnitLiveLookup as EtaDisplay

/**
 * Content shown for a single incident: wires the playback, ETA and navigation
 * callbacks into [renderIncidentScreen].
 */
internal class IncidentDetailContent(
    private val viewModel: PlaybackViewModel,
    private val showEta: Boolean,
    private val etaTracker: EtaViewModel,
    private val navigator: AircraftViewModel,
    private val navController: NavController,
    private val filterState: IncidentsViewModel,
    private val expanded: Boolean,
    private val uiState: State<IncidentRecordingsState>,
    private val incidents: State<List<IncidentRecord>>,
    private val nearbyFinder: CameraViewModel,
    private val locationState: State<UnitsState>,
    private val channelState: State<EtaState>,
    private val channelList: State<AudioUiState>,
) {
    /**
     * Each callback is remembered against the objects it closes over. renderIncidentScreen
     * therefore gets the same instance across recompositions until a key such as viewModel or
     * navController changes.
     */
    @Composable
    operator fun invoke(inc: IncidentRecord) {
        val state = uiState.value
        val onLoad = remember(viewModel) { viewModel::load }
        val onToggle = remember(viewModel) { viewModel::toggle }
        val onTouch = remember(viewModel) { viewModel::touch }
        val onTick = remember(viewModel) { viewModel::tick }
        val onStillThereAnswer = remember(viewModel) { viewModel::stillThereAnswer }
        // When the incidents list is empty, liveInc is null and cameras falls back to an empty
        // list without calling findNearbyCameras; inc itself is still rendered.
        val liveInc = if (incidents.value.isNotEmpty()) inc else null
        val cameras = liveInc?.let { nearbyFinder.findNearbyCameras(it) } ?: emptyList()
        val eta = if (showEta) {
            // Keyed on etaTracker and inc, so a different incident gets its own EtaAction, which
            // is also the suspend block the effect below launches.
            val etaAction = remember(etaTracker, inc) { EtaAction(etaTracker, inc) }
            // Re-run the ETA request whenever the incident or its update marker changes.
            LaunchedEffect(inc.uuid, inc, block = etaAction)
            val units = locationState.value.units
            val now = System.currentTimeMillis()
            val unitLookup = remember(units, now) { LiveFunction(0, now, units) }
            // The cell is passed only when canShow accepts the incident and the ETA state carries
            // this incident's uuid. An ETA state left from another incident therefore yields null
            // instead of a wrong cell.
            val etaCell = if (EtaViewModel.canShow(inc) && channelState.value.uuid == inc.uuid) {
                val etaState = channelState.value
                remember(etaState) { etaState::cell }
            } else null
            val updatedAt = channelState.value.updatedAt
            val onOpenMap = remember(navigator, navController) { CodeHandler(navigator, navController, 1) }
            EtaDisplay(unitLookup, etaCell, updatedAt, onOpenMap)
        } else null
        val channels = channelList.value.available
        val onSetChannelFilter = remember(viewModel) { viewModel::setChannelFilter }
        // The route is read from currentDestination when this remember first runs and then stays
        // fixed until a key changes; it is null when there is no current destination.
        val onNavigateBack = remember(viewModel, filterState, navController) {
            MultiArgAction(navController.currentDestination?.route, navController, viewModel, filterState, 0) as () -> Unit
        }
        // A camera opens the camera route at its place among the incident's cameras.
        val onOpenIncidentRoute = remember(navController, inc, cameras) {
            CallbackLambda(CallbackLambda(navController, inc, 2), cameras, 7) as (Camera) -> Unit
        }
        val onGoToRecordings = remember(navController) {
            NavigationAction(navController, 3) as () -> Unit
        }
        // unitLookup is null whenever showEta is false, and the back control follows expanded.
        renderIncidentScreen(
            incident = inc,
            onBack = onNavigateBack,
            recordings = state,
            onLoadRecordings = onLoad,
            onToggleRecording = onToggle,
            onInteract = onTouch,
            onTick = onTick,
            onStillThere = onStillThereAnswer,
            cameras = cameras,
            onCameraClick = onOpenIncidentRoute,
            unitLookup = eta,
            onAdsbClick = onGoToRecordings,
            channels = channels,
            onSetChannelFilter = onSetChannelFilter,
            showBack = expanded,
        )
    }
}
