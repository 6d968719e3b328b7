/*
 * Wires an AircraftMapController to the map screen's state with Compose effects, each keyed on
 * what it depends on, so it relaunches, cancelling its previous run, only when those values
 * change. View-model flows are copied into remembered MutableStates that the source updaters read
 * before the matching map source is refreshed. Style, layer visibility, labels, unit display,
 * accent and selection go through the Apply* jobs, and a pending target from the view model is
 * resolved into a selection once the data it names has arrived.
 */
package app.map

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.model.Aircraft
import app.model.AircraftFeed
import app.model.Incident
import app.model.Screens
import app.remote.UnitsRepository
import app.util2.AppUtils
import app.settings.AppSettings
import app.theme.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** A lowered suspend block (an R8 SuspendLambda class such as ApplyFlagJob) as a coroutine body. */
@Suppress("UNCHECKED_CAST")
internal fun job(block: Any): suspend CoroutineScope.() -> Unit = block as suspend CoroutineScope.() -> Unit

/**
 * Keeps the controller's style, sources, layers and camera in step with the screen's state: the
 * Apply* jobs, the source updaters, the pollers and the pending target.
 */
@Composable
internal fun MapEffects(
    controller: AircraftMapController,
    config: MapConfig,
    colors: AppColors,
    settings: State<AppSettings>,
    incidents: List<Incident>,
    focus: Incident?,
    newIds: Set<String>,
    strikes: List<LightningStrike>,
    selection: MutableState<Any?>,
    clock: MutableLongState,
    mileMarkers: MutableState<List<MilePost>>,
) {
    val vm = config.aircraft
    val app = LocalContext.current.applicationContext as Application
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // These states mirror the view model's flows so the updaters, which take a State, see the
    // latest value.
    val tracks = remember { mutableStateOf<List<Aircraft>>(emptyList()) }
    val feed = remember { mutableStateOf<AircraftFeed?>(null) }
    val sites = remember { mutableStateOf<List<CameraSite>>(emptyList()) }
    val strikeState = remember { mutableStateOf<List<LightningStrike>>(emptyList()) }
    val pendingFocus = remember { mutableStateOf<IncidentFocus?>(null) }
    // One settings read per composition; the keyed effects below compare values derived from it.
    val s = settings.value

    // Polling runs while this map is at least STARTED (LifecycleStateObserver, ReleaseTask).
    DisposableEffect(lifecycle, vm) { LocationLambda(lifecycle, true, vm)(this) as DisposableEffectResult }
    // Keyed on the view model, so a different view model restarts polling, loading and each
    // collector.
    LaunchedEffect(vm) { PeriodicRefresher(vm, clock).refresh() }
    LaunchedEffect(vm) { CameraFeedLoader(vm).load() }
    LaunchedEffect(vm) { vm.aircraftTracksReader.collect { tracks.value = it } }
    LaunchedEffect(vm) { vm.selectedAircraftReader.collect { feed.value = it; updateAcAreaSource(controller, feed) } }
    LaunchedEffect(vm) { vm.cameraSites.collect { sites.value = it; CamerasSourceUpdater(controller, sites).update() } }
    LaunchedEffect(vm) {
        // Loaded once per view model; if the loader leaves the flow at null, the map gets an empty
        // list.
        val loaded = MutableStateFlow<List<MilePost>?>(null)
        loadLightningBoundary(loaded, app, vm)
        mileMarkers.value = loaded.value.orEmpty()
        MileMarkersSourceUpdater(controller, mileMarkers).update()
    }
    LaunchedEffect(strikes) {
        strikeState.value = strikes
        LightningSourceUpdater(controller, strikeState).update()
    }
    // A new track list cancels the running animation and starts another for the new list.
    LaunchedEffect(tracks.value) { UnitAnimator(controller, tracks).animate() }
    val trackVersion by vm.refreshCountReader.collectAsState()
    // Also keyed on the refresh count, so paths are redrawn after a refresh even when the track
    // list compares equal.
    LaunchedEffect(tracks.value, trackVersion) { AircraftPathsUpdater(controller, vm, tracks).update() }

    // Style, layers and labels.
    LaunchedEffect(colors.isDark, s.syncMap) { job(ApplyStyleJob(controller, colors, settings, null))() }
    // Rebuilt each composition, but effect keys compare by equality, so the layer job reruns only
    // when an enabled or label flag actually changes; LinkedHashMap keeps FeedType order.
    val layers = LinkedHashMap(FeedType.entries.associateWith { it.isEnabled(s) })
    // Aircraft labels are on if either acLabelsAlways or the aircraft entry in labelsAlways is
    // set.
    val labels = LabelsAlways(
        s.labelsAlways[FeedType.INCIDENTS.label] == true,
        s.labelsAlways[FeedType.CAMERAS.label] == true,
        s.labelsAlways[FeedType.LIGHTNING.label] == true,
        s.labelsAlways[FeedType.UNITS.label] == true,
        s.acLabelsAlways || s.labelsAlways[FeedType.AIRCRAFT.label] == true,
    )
    LaunchedEffect(layers, labels) { job(ApplyLayerStylesJob(controller, layers, labels, null))() }
    // Units are drawn when the route asks for them or the units layer is on; the plain map with
    // that layer switched on still shows them.
    val showUnits = config.showUnits || FeedType.UNITS.isEnabled(s)
    LaunchedEffect(showUnits) { job(ApplyFlagJob(controller, showUnits, null))() }
    val accent = colors.accent.toArgb()
    LaunchedEffect(accent) { job(ApplyImageCountJob(controller, accent, null))() }
    // Both jobs run in one coroutine, so the style-loaded job starts only after the location job
    // returns.
    LaunchedEffect(selection.value) {
        job(ApplyLocationJob(controller, selection, null))()
        job(ApplyStyleLoadedJob(controller, selection, null))()
    }

    // Incidents: dots, the blinking ring of new ones, and the focused one.
    val pins = remember(incidents, s.fadeOld) { incidents.map { incidentPin(it, s.fadeOld) } }
    // Pins are remembered per incident list and fadeOld, so this runs only when one of them
    // changes.
    LaunchedEffect(pins) { updateIncidentSources(controller, pins) }
    LaunchedEffect(newIds) {
        // The source gets the new ids before the blinking starts.
        controller.updateIncidentsSource(newIds)
        IncidentBlinker(controller, newIds).blink()
    }
    LaunchedEffect(focus) {
        // The focused pin is built with fadeOld false, so its alpha is 1.0 even for an incident
        // with no recent activity.
        val pin = focus?.let { incidentPin(it, false) }
        pendingFocus.value = pin
        controller.updateIncidentFocus(pin, pendingFocus)
    }

    // Units: markers per source, the focused incident's units haloed, the followed unit.
    val snapshot = config.units
    val unitFilter by UnitsRepository.settingsStateFlow.collectAsState()
    // Reruns when the snapshot, unit filter, focus, selection, unit display or incidents change,
    // since each alters which units are drawn or haloed.
    LaunchedEffect(snapshot, unitFilter, focus, selection.value, showUnits, incidents) {
        val home = focus
        val byCode = AppUtils.indexIncidentsByName(incidents)
        UnitFeatureLoader(
            snapshot,
            // The units map lists what its filter lets through (quarters too), keeping the selected unit.
            (if (showUnits) snapshot?.filter(Screens.RESOURCES, unitFilter, (selection.value as? UnitCode2)?.code) else snapshot?.incidents(unitFilter)) ?: emptyList(),
            home?.let { snapshot?.resolveInclude(it) } ?: emptyList(),
            controller,
            (selection.value as? UnitCode2)?.code,
            home == null,
            home,
            byCode,
        ).load()
        // Runs after UnitFeatureLoader.load returns, within the same effect run.
        CameraFollower(controller, snapshot).follow()
    }

    // A pending target (deep link, another screen) selects its marker once its data is there.
    val pending = vm.errorMutable
    val pendingTag by pending.collectAsState()
    // Keyed on the data a pending target may wait for, so selection is retried each time tracks,
    // sites, strikes or the units snapshot arrive.
    LaunchedEffect(pendingTag, tracks.value, sites.value, strikeState.value, snapshot) {
        SelectionHandler(
            true, controller, vm, !showUnits, snapshot, pending, settings, tracks,
            selection as MutableState<MapItem?>, sites, strikeState,
        ).select()
    }
    // Recentering reruns only when the pending tag changes, not when data arrives.
    LaunchedEffect(pendingTag) { MapRecenterCoroutine(true, vm, controller, pending).run() }
}
