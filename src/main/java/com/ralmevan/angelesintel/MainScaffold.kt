package com.ralmevan.angelesintel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.actions.SettingsHeader
import app.audio.ui.AudioUiState
import app.audio.ui.ChannelViewModel
import app.auth.AgencyAuth
import app.callbacks2.DeepLinkHandler
import app.callbacks2.FavoriteContinuation
import app.callbacks2.AudioProductScreen
import app.callbacks2.IncidentsNavigationContinuation
import app.callbacks2.LifecycleEventHandler
import app.callbacks2.NavHostContent
import app.callbacks2.ParamLambda
import app.callbacks2.SectionChangeTracker
import app.callbacks2.SemanticsUpdater
import app.callbacks2.StartupContinuation
import app.callbacks2.StreamListUpdater
import app.cronet.proxy.Screens
import app.draw.EtaViewModel
import app.feed.FeedViewModel
import app.forecast.FireWeatherViewModel
import app.icons.tabler.HomeIcons
import app.incident.ui.Track
import app.incident.ui.rememberDeliveryStatus
import app.incident.ui.showResourceSummary
import app.incident.ui.showStatusBanner
import app.incident.ui2.PlaybackViewModel
import app.incidents.IncidentsViewModel
import app.livestream.StreamManager
import app.map.AircraftViewModel
import app.model.AudioStream
import app.remote.UnitsRepository
import app.remote.observeUnits
import app.sections.savedSections
import app.settings.AppSettings
import app.settings.SettingsStore
import app.telberix.AnimatedReorderPanel
import app.telberix.ItemList
import app.telberix.ListScreen
import app.theme.currentThemeColors
import app.timelapse.CameraViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Whether this process has composed the scaffold before (a start screen for "resources" only applies once). */
private var composedBefore = false

/**
 * The app: the sections' NavHost (NavHostContent) with the view models it takes, created once;
 * the side rail on a wide screen, and on a narrow one a bar that opens the section menu, whose
 * order can be changed and is saved in the settings. Above the section: the start notices, the
 * alert status banner, the live radio player (its Channels button opens the stream list) and the
 * resources banner under it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MainScaffold(
    initialSection: String?,
    setKeepAwake: ((Boolean) -> Unit)? = null,
    onSectionConsumed: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val activity = context as? MainActivity
    val keepAwake = setKeepAwake ?: { on: Boolean -> activity?.setKeepAwake(on) }
    val sectionConsumed = onSectionConsumed ?: { activity?.section?.value = null }

    val incidents: IncidentsViewModel = viewModel()
    val playback: PlaybackViewModel = viewModel()
    val cameras: CameraViewModel = viewModel()
    val aircraft: AircraftViewModel = viewModel()
    val eta: EtaViewModel = viewModel()
    val feed: FeedViewModel = viewModel()
    val fireWeather: FireWeatherViewModel = viewModel()
    val channels: ChannelViewModel = viewModel()

    val settingsState = SettingsStore.state.asMutableState()
    val settings = settingsState.value as AppSettings
    val verified by AgencyAuth.verified.collectAsState()
    val incidentsState = incidents.readOnlyState.asMutableState()
    val navController = rememberNavController()
    val entry by navController.currentBackStackEntryAsState()
    val current = ListScreen.entries.firstOrNull { it.route == entry?.destination?.route } ?: ListScreen.INCIDENTS
    val sections = savedSections(settings.menuOrder).filter { section ->
        when (section) {
            ListScreen.FIRE_WEATHER -> settings.showFireWeather
            ListScreen.RESOURCES -> verified
            else -> true
        }
    }
    val hasShown = rememberSaveable { mutableStateOf(false) }
    val firstLaunch = remember { !composedBefore.also { composedBefore = true } }
    val channelsState = channels.uiState.asMutableState()
    // The map, the units map and the cameras are no section: the bar names them by their route.
    val routeTitle = routeTitles[entry?.destination?.route]
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    LaunchedEffect(settings.keepAwake, block = FavoriteContinuation(keepAwake, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(Unit, block = StartupContinuation(initialSection, navController, firstLaunch, hasShown, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(initialSection) { DeepLinkHandler(initialSection, navController, sectionConsumed)(this) }
    LaunchedEffect(current, settings.showFireWeather, block = IncidentsNavigationContinuation(current, StreamManager.online, navController, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(current) { SectionChangeTracker(current)(this) }
    // The timeline learns the channel list (its optional channels) whenever it changes.
    LaunchedEffect((channelsState.value as AudioUiState).available) { StreamListUpdater(feed, channelsState)() }
    // The agency's units are polled while the app is started and the user signed in, for the
    // resources banner, the Resources section and the units map.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventHandler(0, lifecycle)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    LaunchedEffect(Unit) { observeUnits() }

    val host: @Composable () -> Unit = {
        NavHost(
            navController,
            startDestination = ListScreen.INCIDENTS.route(),
            builder = NavHostContent(
                incidents, playback, cameras, incidentsState.value?.let { (it as app.incidents.IncidentUiState).incidents } ?: emptyList<Any>(),
                // The details show drive times to a signed-in user, and their Back link where the
                // details stand in place of the list.
                aircraft, navController, incidentsState, verified, eta, !wideScreen(),
                playback.uiState.asMutableState(),
                // The incident list the detail pane looks nearby cameras up for.
                remember { mutableStateOf<Any?>(emptyList<Any>()) }.apply { value = (incidentsState.value as? app.incidents.IncidentUiState)?.incidents ?: emptyList<Any>() },
                UnitsRepository.unitsStateFlow.asMutableState(), eta.state.asMutableState(),
                channelsState, (incidentsState.value as? app.incidents.IncidentUiState)?.newAt?.keys ?: emptySet<String>(),
                feed, feed.uiStateFlow.asMutableState(), fireWeather, fireWeather.uiState.asMutableState(), channels,
            ),
        )
    }
    val onSelect: (ListScreen) -> Unit = { Screens.addRouteListener(navController, it) }
    val onReorder: (List<ListScreen>) -> Unit = { order ->
        SettingsStore.update { SemanticsUpdater(order, 0)(it) as AppSettings }
    }
    val streamList = rememberSaveable { mutableStateOf(false) }
    val content: @Composable ColumnScope.() -> Unit = {
        StartNotices()
        Banners(current, settings, onSelect)
        AudioPlayer(channelsState) { streamList.value = true }
        if (settings.showResourcesBanner && ListScreen.RESOURCES in sections) ResourcesBanner { onSelect(ListScreen.RESOURCES) }
        Box(Modifier.weight(1f)) { host() }
    }
    val streamListPage: @Composable () -> Unit = { if (streamList.value) StreamList(channelsState, channels) { streamList.value = false } }
    if (wideScreen()) {
        Row(Modifier.fillMaxSize()) {
            ItemList(ArrayList(sections), current, onSelect)
            Box(Modifier.weight(1f)) {
                Column(Modifier.fillMaxSize(), content = content)
                streamListPage()
            }
        }
    } else {
        val menu = remember { mutableStateOf(false) }
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                SectionBar(current, routeTitle) { menu.value = true }
                content()
            }
            streamListPage()
            AnimatedReorderPanel(menu.value, ArrayList(sections), current, onSelect, onReorder) { menu.value = false }
        }
    }
}

/** The names of the routes that are no section ("Map" is the startup view's name for the map). */
private val routeTitles = mapOf(
    "map" to ("Map" to HomeIcons.mapIcon),
    "units-map" to ("Units Map" to HomeIcons.mapIcon),
    "camera/{uuid}/{index}" to ("Nearby Cameras" to HomeIcons.cameraIcon),
)

/**
 * The push delivery banner (rememberDeliveryStatus): throughout the app while alerts are off,
 * paused or outside the schedule, unless Settings' "Show Notifications Warning" is off, where a
 * tap opens Notifications; on the Notifications view always, without the hint.
 */
@Composable
private fun Banners(current: ListScreen, settings: AppSettings, onSelect: (ListScreen) -> Unit) {
    val status = rememberDeliveryStatus(settings.push)
    val onNotifications = current == ListScreen.NOTIFICATIONS
    if (onNotifications || (status != Track.DELIVERING && !settings.hideNotificationsWarning)) {
        showStatusBanner(status, !onNotifications) { onSelect(ListScreen.NOTIFICATIONS) }
    }
}

/** The live radio player: the shown channels (ParamLambda kind 1, AppUtils.ChannelList), a tap plays or stops one; Channels opens the stream list. */
@Composable
private fun AudioPlayer(channelsState: MutableState<Any?>, onOpenList: () -> Unit) {
    val onTap: (AudioStream) -> Unit = { ChannelViewModel.toggle(it) }
    Row(Modifier.fillMaxWidth().background(currentThemeColors().surface), verticalAlignment = Alignment.CenterVertically) {
        ParamLambda(channelsState.value, Modifier.weight(1f), onTap, 0, 1).invoke(currentComposer, 0)
        TextButton(onOpenList) { Text("Channels") }
    }
}

/** The resources banner under the player: the agency's unit counts and dispatch level; a tap opens Resources. */
@Composable
private fun ResourcesBanner(onTap: () -> Unit) {
    val units by UnitsRepository.unitsStateFlow.collectAsState()
    showResourceSummary(units.snapshot, units.failed, !StreamManager.online, onTap)
}

/** The stream list (AudioProductScreen) over the scaffold, with its back row. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun StreamList(channelsState: MutableState<Any?>, channels: ChannelViewModel, onClose: () -> Unit) {
    BackHandler(onBack = onClose)
    Surface(Modifier.fillMaxSize(), color = currentThemeColors().background) {
        Column(Modifier.windowInsetsPadding(WindowInsets.safeDrawing)) {
            SettingsHeader("Channels", onClose)
            AudioProductScreen(channelsState as MutableState<AudioUiState>, channels)
        }
    }
}

@Composable
private fun wideScreen(): Boolean = LocalConfiguration.current.screenWidthDp >= 600

/** The narrow layout's bar: the section's title and the button that opens the section menu. */
@Composable
private fun SectionBar(current: ListScreen, routeTitle: Pair<String, ImageVector>?, onMenu: () -> Unit) {
    val colors = currentThemeColors()
    Row(
        Modifier.fillMaxWidth().background(colors.background).windowInsetsPadding(WindowInsets.safeDrawing)
            .height(48.dp).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(routeTitle?.second ?: current.icon, null, Modifier.size(22.dp), current.color)
        Text(routeTitle?.first ?: current.title, Modifier.weight(1f), colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        IconButton(onClick = onMenu) { Icon(HomeIcons.menuIcon, "Menu", tint = colors.textPrimary) }
    }
}

/** A flow's latest value as the mutable state NavHostContent's destinations read. */
@Composable
private fun <T> StateFlow<T>.asMutableState(): MutableState<Any?> {
    val state = remember(this) { mutableStateOf<Any?>(value) }
    LaunchedEffect(this) { collect { state.value = it } }
    return state
}
