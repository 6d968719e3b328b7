/*
 * Draws the map screen in Compose around an AircraftMapController that owns the native map view.
 * MapContent keeps the screen's UI state (the selection, the dialog message, the camera viewer, a
 * clock and the mile markers) in remembered states. It passes them to MapEffects and to the tap
 * handlers it sets on the controller, and lays the status pill, buttons, layer panel and a bottom
 * sheet over the AndroidView. The selection is the hub: taps write it, the sheet shows whatever
 * MapItem it holds, and an effect clears it when the controller lets go of its aircraft or unit.
 * The other composables are pieces for the sheet and overlays: the aircraft-feed pill, aircraft
 * details with charts, a strike summary, a round button and a label/value row.
 */
@file:JvmName("IncidentMapKt")

package app.map

import android.content.Context
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.alert.MapLambdas
import app.draw.sourceKey
import app.icons.tabler.HomeIcons
import app.lazylist.DeferredCallContent
import app.model.Aircraft
import app.model.DateUtils
import app.model.Incident
import app.model.Screens
import app.model.Strike
import app.remote.UnitsRepository
import app.settings.SettingsStore
import app.theme.currentThemeColors
import coil.compose.AsyncImage
import java.time.Instant
import java.util.Locale

/** The message shown when the user's position can't be had in time (SelectionCallback). */
@JvmField
val locationUnavailable: Pair<String, String> =
    Pair("Location Unavailable", "Your location couldn't be found. Check that location is on and try again.")

/**
 * The map: [incidents] as dots (those in [newIds] with a blinking ring), [focus] highlighted,
 * aircraft, lightning, cameras, mile markers and, when [showUnits], units. A tap on a marker opens
 * its details at the bottom; a tap on an incident goes to [onSelect].
 */
@Composable
fun MapContent(
    incidents: List<Incident>,
    focus: Incident?,
    newIds: Set<String>,
    onSelect: (Incident) -> Unit,
    modifier: Modifier = Modifier,
    showUnits: Boolean,
    onClearFocus: () -> Unit,
    config: MapConfig,
    strikes: List<Strike>,
) {
    val vm = config.aircraft
    val context = LocalContext.current
    // The controller is remembered per view model: a new AircraftViewModel builds a new
    // controller, while a new context or boundary alone does not.
    val controller = remember(vm) { AircraftMapController(context, vm.boundary) }
    val colors = currentThemeColors()
    val settings = SettingsStore.settingsFlow.collectAsState()
    val selection = remember { mutableStateOf<Any?>(null) }
    val message = remember { mutableStateOf<Any?>(null) }
    val cameraViewer = remember { mutableStateOf<Pair<CameraSite, Int>?>(null) }
    val viewerOpen = remember { mutableStateOf(false) }
    val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val pressOverride = remember { mutableStateOf<Any?>(false) }
    val mileMarkers = remember { mutableStateOf<List<MilePost>>(emptyList()) }
    // The settings as the lowered handlers read them (MapSetupLambda).
    val settingsHolder = remember { mutableStateOf<Any?>(null) }
    // This is written on every composition, so handlers created earlier read the latest settings
    // and not a captured copy.
    settingsHolder.value = settings.value

    // showUnits is folded into a copy of config so that MapEffects reads it as a config field.
    MapEffects(controller, config.copy(showUnits = showUnits), colors, settings, incidents, focus, newIds, strikes, selection, clock, mileMarkers)
    // Each new message restarts the effect, which cancels the wait still running for the previous
    // one.
    LaunchedEffect(message.value) { ClearAfterDelay(message).clearLater() }
    // A chosen camera opens the viewer; closing the viewer drops the choice.
    LaunchedEffect(cameraViewer.value) { if (cameraViewer.value != null) viewerOpen.value = true }
    // On the first composition viewerOpen is false, so this sets cameraViewer to null, which it
    // already is.
    LaunchedEffect(viewerOpen.value) { if (!viewerOpen.value) cameraViewer.value = null }
    // The sheet of an aircraft or unit closes when the map lets go of it (its close button).
    val selectedCode = controller.getSelectedCode()
    val highlightCode = controller.getHighlightCode()
    // For example: an aircraft is selected, the user closes it on the map, getSelectedCode becomes
    // null, the effect reruns and the sheet closes.
    LaunchedEffect(selectedCode, highlightCode) {
        // Read again: a pending target's selection (MapEffects) may have focused one since.
        val item = selection.value
        if ((item is Aircraft2 && controller.getSelectedCode() == null) || (item is UnitCode2 && controller.getHighlightCode() == null)) selection.value = null
    }

    // Taps resolved by MapClickHandler.
    val onTap = MapTapHandler(incidents, { onSelect(it as Incident) }, controller, vm, config.units, selection)
    // These handlers are replaced on every composition, so the controller always calls ones built
    // from the current incidents and selection.
    controller.onTap = { onTap(it) }
    controller.onPointTap = { LocationLambda(true, selection, pressOverride)(it) }
    controller.onMilePostTap = { MapSetupLambda(controller, settingsHolder, selection, 1)(it) }

    // The result of the location permission request goes to MapSetupLambda kind 0 together with
    // the message and selection states.
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        MapSetupLambda(controller, message, selection, 0)(it)
    }

    Box(modifier.fillMaxSize()) {
        @Suppress("UNCHECKED_CAST")
        AndroidView(factory = SymbolLayerLambda(controller, 0) as (Context) -> View, modifier = Modifier.fillMaxSize())
        val status by vm.statusReader.collectAsState()
        // The pill shows only while the aircraft layer is switched on.
        if (FeedType.AIRCRAFT.isEnabled(settings.value)) {
            Box(Modifier.align(Alignment.TopStart).padding(12.dp)) { AircraftStatus(status, clock.longValue) }
        }
        Column(
            Modifier.align(Alignment.TopEnd).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.End,
        ) {
            ActionButton(HomeIcons.trackerIcon, "Show my location") {
                MultiStepAction(controller, permissions, context, message, selection).invoke()
            }
            // The button is hidden unless the camera has moved or an incident is focused. It
            // clears the selection, the focus and the controller's selection, then flies to the
            // forest bounds over 500 ms, or stays put when boundsCamera gives null.
            ActionButton(HomeIcons.mapIcon, "Show the whole forest", controller.isCameraMoved() || focus != null) {
                selection.value = null
                onClearFocus()
                controller.clearSelection(false)
                controller.boundsCamera()?.let { controller.flyTo(it, 500L) }
            }
            LayerPanel(settings.value)
        }
        // The stored prompt key is matched to a FeedType label; an unknown key, or a layer already
        // switched on, shows no prompt.
        settings.value.layerPrompt?.let { key -> FeedType.entries.firstOrNull { it.label == key } }
            ?.takeIf { !it.isEnabled(settings.value) }
            ?.let { type -> LayerPrompt(type, Modifier.align(Alignment.BottomCenter).padding(12.dp)) }
        if (showUnits) {
            val unitFilter by UnitsRepository.settingsStateFlow.collectAsState()
            // With no units repository in config the source set is empty.
            val sources = config.units?.filter(Screens.RESOURCES, unitFilter, null)?.map(::sourceKey)?.toSet().orEmpty()
            // An empty composable fills the content slot that DeferredCallContent draws below.
            val below = composableLambdaInstance(0, false) { _: Composer, _: Int -> }
            Box(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                DeferredCallContent(settings.value, Screens.RESOURCES, focus != null, sources, below, 0, 1).invoke(currentComposer, 0)
            }
        }
        (selection.value as? MapItem)?.let { item ->
            Surface(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().heightIn(max = 420.dp),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = colors.surface,
                shadowElevation = 8.dp,
            ) {
                // The sheet scrolls inside its 420 dp height cap.
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                    MapItemSheet(item, controller, colors, selection, onSelect, config, incidents, focus, strikes, mileMarkers, clock, cameraViewer, settingsHolder)
                }
            }
        }
        // The viewer needs both a chosen camera and the open flag; the pair is split into the site
        // and the index.
        cameraViewer.value?.takeIf { viewerOpen.value }?.let { (site, index) ->
            IncidentListContent(colors, site, index, viewerOpen)
        }
    }
    (message.value as? Pair<*, *>)?.let { (title, body) ->
        AlertDialog(
            onDismissRequest = { message.value = null },
            confirmButton = { TextButton(onClick = { message.value = null }) { Text("OK") } },
            title = { Text(title.toString()) },
            text = { Text(body.toString()) },
        )
    }
}

/** The health of the aircraft feed at [now] (epoch ms), as a small pill. */
@Composable
fun AircraftStatus(status: AircraftStatus, now: Long) {
    val colors = currentThemeColors()
    // The when covers each status the pill knows, Unavailable included. Offline age example: now
    // 1,000,000 and since 910,000 gives timeAgo(90); a null since leaves just "Aircraft ·
    // offline".
    val (dot, text) = when (status) {
        DefaultStatus -> Color.Gray to "Aircraft · connecting"
        OkStatus -> Color(0xFF34C759) to "Aircraft · live"
        DegradedStatus -> Color(0xFFFF9500) to "Aircraft · feed degraded"
        is OfflineStatus -> Color(0xFFFF3B30) to ("Aircraft · offline" + (status.since?.let { " · " + timeAgo((now - it) / 1000) } ?: ""))
        is Unavailable -> Color(0xFFFF3B30) to (status.message ?: "Aircraft data unavailable")
    }
    Row(
        Modifier.background(colors.surface.copy(alpha = 0.92f), RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(8.dp).background(dot, CircleShape))
        Text(text, color = colors.textPrimary, fontSize = 12.sp)
    }
}

/**
 * The selected aircraft: its name, photo, position data and altitude and speed over its [track];
 * [now] is epoch ms. [onClose] gets true to fly back to the view before the selection.
 */
@Composable
fun IncidentDetails(aircraft: Aircraft, photo: AircraftPhoto?, sourceLabel: String?, now: Long, track: List<TrackSample>, onClose: (Boolean) -> Unit) {
    val colors = currentThemeColors()
    val uriHandler = LocalUriHandler.current
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(aircraft.trimmedLabel() ?: aircraft.getDisplayName(), color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                listOfNotNull(aircraft.agency?.name, aircraft.type).joinToString(" · ").takeIf { it.isNotEmpty() }?.let {
                    Text(it, color = colors.textSecondary, fontSize = 13.sp)
                }
            }
            IconButton(onClick = { onClose(true) }, modifier = Modifier.semantics { contentDescription = "Close" }) {
                Icon(HomeIcons.close, contentDescription = null, tint = colors.textSecondary)
            }
        }
        photo?.let {
            AsyncImage(model = it.src, contentDescription = "Photo of ${aircraft.getDisplayName()}", modifier = Modifier.fillMaxWidth().heightIn(max = 160.dp))
            Text("Photo: ${it.by}", color = colors.accent, fontSize = 12.sp, modifier = Modifier.clickable { uriHandler.openUri(it.link) })
        }
        // On the ground takes precedence over any altitude; a missing altitude or speed shows a
        // dash.
        val altitude = if (aircraft.onGround == true) "On ground" else aircraft.altFt?.let { MapLambdas(14)(it) as String } ?: "—"
        val speed = aircraft.gsKt?.let { MapLambdas(15)(it) as String } ?: "—"
        // "%+d" always shows the sign, so a climb reads "+1200 ft/min" and a descent "-800
        // ft/min".
        InfoRow("Altitude", altitude, aircraft.vrateFpm?.let { "%+d ft/min".format(it.toInt()) } ?: "")
        InfoRow("Speed", speed, aircraft.trackDeg?.let { "heading ${it.toInt()}°" } ?: "")
        InfoRow("Callsign", aircraft.callsign ?: "—", listOfNotNull(aircraft.reg, aircraft.squawk?.let { "squawk $it" }).joinToString(" · "))
        // The age is clamped at 0, so a position time ahead of now shows 0 and not a negative age;
        // the clock time is shown in Los Angeles time.
        DateUtils.parseIsoToEpochMillis(aircraft.posTime)?.let { at ->
            InfoRow("Position", timeAgo(maxOf(0L, (now - at) / 1000)), DateUtils.timeFormatter.format(Instant.ofEpochMilli(at).atZone(java.time.ZoneId.of("America/Los_Angeles"))))
        }
        // Samples with no value are dropped, and a chart needs at least two points.
        val altitudes = track.mapNotNull { s -> s.altitude?.let { s.time to it } }
        if (altitudes.size >= 2) {
            // Each chart's pin is remembered per aircraft hex, so a different aircraft starts with
            // a fresh pin.
            val pin = remember(aircraft.hex) { PinState(scope) }
            @Suppress("UNCHECKED_CAST")
            PriceChartCard(HomeIcons.Action, "Altitude", "last hour", altitudes, null, pin, 500.0, MapLambdas(14) as (Double) -> String)
        }
        val speeds = track.mapNotNull { s -> s.gs?.let { s.time to it } }
        if (speeds.size >= 2) {
            val pin = remember(aircraft.hex) { PinState(scope) }
            @Suppress("UNCHECKED_CAST")
            PriceChartCard(HomeIcons.Clock, "Ground speed", "last hour", speeds, null, pin, 20.0, MapLambdas(15) as (Double) -> String)
        }
        sourceLabel?.let { Text(it, color = colors.textSecondary, fontSize = 11.sp) }
    }
}

/** A round map button showing [icon]; [label] is what it says to screen readers. */
@Composable
fun ActionButton(icon: ImageVector, label: String, enabled: Boolean = true, onClick: () -> Unit) {
    // A disabled button is not drawn at all.
    if (!enabled) return
    val colors = currentThemeColors()
    Surface(
        onClick = onClick,
        modifier = Modifier.size(44.dp).semantics { contentDescription = label },
        shape = CircleShape,
        color = colors.surface,
        shadowElevation = 4.dp,
    ) {
        Box(contentAlignment = Alignment.Center) { Icon(icon, contentDescription = null, tint = colors.accent) }
    }
}

/** One strike: how long ago, when, its energy and where. */
@Composable
fun LightningInfo(strike: Strike) {
    val colors = currentThemeColors()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Lightning Strike", color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // ts is in epoch seconds and is compared with the system clock, not the shared clock, so
        // the age changes only when this composable recomposes.
        strike.ts?.let { ts ->
            InfoRow("Time", timeAgo(maxOf(0L, System.currentTimeMillis() / 1000 - ts)), DateUtils.timeFormatter.format(Instant.ofEpochSecond(ts).atZone(java.time.ZoneId.of("America/Los_Angeles"))))
        }
        strike.energy?.let { InfoRow("Energy", "%.1f".format(it), "") }
        if (strike.lat != null && strike.lon != null) {
            // Locale.US keeps a decimal point in the coordinates whatever the device locale.
            InfoRow("Location", "%.4f, %.4f".format(Locale.US, strike.lat, strike.lon), "")
        }
    }
}

/** A [label] and its [value], with an optional [detail] line under the value. */
@Composable
fun InfoRow(label: String, value: String, detail: String) {
    val colors = currentThemeColors()
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The label takes 35% of the width and the value column 65%.
        Text(label, color = colors.textSecondary, fontSize = 13.sp, modifier = Modifier.weight(0.35f))
        Column(Modifier.weight(0.65f)) {
            Text(value, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            if (detail.isNotEmpty()) Text(detail, color = colors.textSecondary, fontSize = 12.sp)
        }
    }
}
