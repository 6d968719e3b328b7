/*
 * Builds the incidents destination. IncidentsScreen ties a feed reload to the lifecycle and casts
 * its loosely typed arguments into an IncidentFilterScreen. That screen turns IncidentsViewModel
 * setters into remembered callbacks and hands them, with a detail pane and a list pane, to
 * AppUtils.ChannelScreenContent. The detail pane builds an IncidentDetailContent per incident over
 * the same view models, NavController and State holders, so filters, list and detail all act on
 * one IncidentsViewModel.
 */
package app.callbacks2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.audio.ui.AudioUiState
import app.draw.EtaState
import app.draw.EtaViewModel
import app.filters.FilterCallbacks
import app.incident.ui2.IncidentRecordingsState
import app.incident.ui2.PlaybackViewModel
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel
import app.map.AircraftViewModel
import app.callbacks2.SelectionHandler as FilterHandler
import app.model.Incident as IncidentRecord
import app.remote.UnitsState
import app.timelapse.CameraViewModel
import app.ui.AppUtils
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * All inputs are held as constructor fields so IncidentsScreen can build the screen once inside
 * remember. The State fields are read at composition time rather than captured as values, so later
 * updates still reach the UI.
 */
internal class IncidentFilterScreen(
    private val filterState: IncidentsViewModel,
    private val viewModel: PlaybackViewModel,
    private val nearbyFinder: CameraViewModel,
    private val incidents: List<IncidentRecord>,
    private val mapState: AircraftViewModel,
    private val navController: NavController,
    private val filterValues: State<IncidentUiState>,
    private val showEta: Boolean,
    private val etaTracker: EtaViewModel,
    private val expanded: Boolean,
    private val uiState: State<IncidentRecordingsState>,
    private val incidentsState: State<List<IncidentRecord>>,
    private val locationState: State<UnitsState>,
    private val channelState: State<EtaState>,
    private val channelList: State<AudioUiState>,
    private val channels: Set<String>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading filterValues.value here subscribes this composable to filter changes, so each
        // update recomposes it and passes the new state on.
        val state = filterValues.value
        val onSelectIncident = remember(filterState) { FilterHandler(filterState, 0) }
        val onClose = remember(viewModel, filterState, navController) {
            MultiArgAction(navController.currentDestination?.route, navController, viewModel, filterState, 0) as () -> Unit
        }
        val onSetSearchText = remember(filterState) { filterState::setSearchText }
        val onActiveOnTop = remember(filterState) { filterState::setActiveOnTop }
        val onTimeRange = remember(filterState) { filterState::setTimeRange }
        val onFireOnly = remember(filterState) { filterState::setFireOnly }
        val onHideMasked = remember(filterState) { filterState::setHideMasked }
        val onHideResourceOrders = remember(filterState) { filterState::setHideResourceOrders }
        val onHideMisc = remember(filterState) { filterState::setHideMisc }
        val onHideCHP = remember(filterState) { filterState::setHideCHP }
        // FilterCallbacks is rebuilt on each recomposition, but all seven lambdas inside it are
        // remembered against filterState, so they stay the same instances.
        val callbacks = FilterCallbacks(
            onActiveOnTop = onActiveOnTop,
            onTimeRange = onTimeRange,
            onFireOnly = onFireOnly,
            onHideMasked = onHideMasked,
            onHideResourceOrders = onHideResourceOrders,
            onHideMisc = onHideMisc,
            onHideCHP = onHideCHP,
        )
        val hasNearbyCallback = remember(nearbyFinder) { nearbyFinder::hasNearby }
        val onOpenInMapApps = remember(mapState, navController) {
            CodeHandler(mapState, navController, 0)
        }
        // A new IncidentDetailContent is constructed each time detail composes. It stores only the
        // references passed in, so the state it shows lives in the shared view models and State
        // holders.
        val detail: @Composable (IncidentRecord) -> Unit = { inc ->
            IncidentDetailContent(
                viewModel = viewModel,
                showEta = showEta,
                etaTracker = etaTracker,
                navigator = mapState,
                navController = navController,
                filterState = filterState,
                expanded = expanded,
                uiState = uiState,
                incidents = incidentsState,
                nearbyFinder = nearbyFinder,
                locationState = locationState,
                channelState = channelState,
                channelList = channelList,
            )(inc)
        }
        // The list pane is IncidentListScreen (ScreenContent's kind 0), fed with the channels set
        // and the same filter state.
        val recordings: @Composable () -> Unit = {
            IncidentListScreen(channels, filterState, navController, filterValues)
        }
        AppUtils.ChannelScreenContent(
            state = state,
            onSelectIncident = onSelectIncident,
            onClose = onClose,
            onSetSearchText = onSetSearchText,
            callbacks = callbacks,
            hasNearby = hasNearbyCallback,
            incidents = incidents,
            onOpenInMapApps = onOpenInMapApps,
            detail = detail,
            recordings = recordings,
        )
    }
}

/**
 * The incidents destination: [IncidentFilterScreen] over the states NavHostContent hands it, in
 * the order it hands them, with the feed reloaded each time the app comes back to the front
 * (CallbackLambda 0).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AnimatedContentScope.IncidentsScreen(
    viewModel: IncidentsViewModel,
    playbackViewModel: PlaybackViewModel,
    cameraViewModel: CameraViewModel,
    visibleSections: List<*>,
    aircraftViewModel: AircraftViewModel,
    navController: NavController,
    tabState: MutableState<Any?>,
    compact: Boolean,
    etaViewModel: EtaViewModel,
    hasLocation: Boolean,
    mapStyle: MutableState<Any?>,
    mapViewport: MutableState<Any?>,
    unitSystem: MutableState<Any?>,
    alertSettings: MutableState<Any?>,
    sections: MutableState<Any?>,
    visibleSet: Set<*>,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The effect is disposed and rerun when the lifecycle or viewModel changes. CallbackLambda
    // kind 0 is called with the DisposableEffectScope, and its result is cast to the disposal
    // result.
    DisposableEffect(lifecycle, viewModel) { CallbackLambda(lifecycle, viewModel, 0)(this) as DisposableEffectResult }
    // The MutableState arguments are not keys: they are cast and stored once, and new values still
    // arrive because the screen reads .value at composition. By position, tabState becomes the
    // filter state, mapStyle the recordings, mapViewport the incidents, unitSystem the units,
    // alertSettings the ETA state and sections the audio channels. The generic part of each cast
    // is unchecked, so a mismatched type shows only when a value is read.
    val screen = remember(viewModel, playbackViewModel, cameraViewModel, visibleSections, aircraftViewModel, navController, etaViewModel, compact, hasLocation, visibleSet) {
        IncidentFilterScreen(
            viewModel, playbackViewModel, cameraViewModel, visibleSections as List<IncidentRecord>, aircraftViewModel,
            navController, tabState as State<IncidentUiState>, compact, etaViewModel, hasLocation,
            mapStyle as State<IncidentRecordingsState>, mapViewport as State<List<IncidentRecord>>,
            unitSystem as State<UnitsState>, alertSettings as State<EtaState>, sections as State<AudioUiState>,
            visibleSet as Set<String>,
        )
    }
    // Inside the NavHost the destination's back-stack entry is its view-model store owner.
    screen(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
