package com.ralmevan.angelesintel

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.audio.ui.ChannelViewModel
import app.auth.AgencyAuth
import app.callbacks2.DeepLinkHandler
import app.callbacks2.FavoriteContinuation
import app.callbacks2.IncidentsNavigationContinuation
import app.callbacks2.NavHostContent
import app.callbacks2.SectionChangeTracker
import app.callbacks2.SemanticsUpdater
import app.callbacks2.StartupContinuation
import app.cronet.proxy.Screens
import app.draw.EtaViewModel
import app.feed.FeedViewModel
import app.forecast.FireWeatherViewModel
import app.icons.tabler.HomeIcons
import app.incident.ui2.PlaybackViewModel
import app.incidents.IncidentsViewModel
import app.livestream.StreamManager
import app.map.AircraftViewModel
import app.remote.UnitsRepository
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
 * order can be changed and is saved in the settings.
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
    val hasLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED

    LaunchedEffect(settings.keepAwake, block = FavoriteContinuation(keepAwake, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(Unit, block = StartupContinuation(initialSection, navController, firstLaunch, hasShown, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(initialSection) { DeepLinkHandler(initialSection, navController, sectionConsumed)(this) }
    LaunchedEffect(current, settings.showFireWeather, block = IncidentsNavigationContinuation(current, StreamManager.online, navController, settingsState, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(current) { SectionChangeTracker(current)(this) }

    val host: @Composable () -> Unit = {
        NavHost(
            navController,
            startDestination = ListScreen.INCIDENTS.route(),
            builder = NavHostContent(
                incidents, playback, cameras, incidentsState.value?.let { (it as app.incidents.IncidentUiState).incidents } ?: emptyList<Any>(),
                aircraft, navController, incidentsState, !wideScreen(), eta, hasLocation,
                playback.uiState.asMutableState(),
                // The incident list the detail pane looks nearby cameras up for.
                remember { mutableStateOf<Any?>(emptyList<Any>()) }.apply { value = (incidentsState.value as? app.incidents.IncidentUiState)?.incidents ?: emptyList<Any>() },
                UnitsRepository.unitsStateFlow.asMutableState(), eta.state.asMutableState(),
                channels.uiState.asMutableState(), (incidentsState.value as? app.incidents.IncidentUiState)?.newAt?.keys ?: emptySet<String>(),
                feed, feed.uiStateFlow.asMutableState(), fireWeather, fireWeather.uiState.asMutableState(), channels,
            ),
        )
    }
    val onSelect: (ListScreen) -> Unit = { Screens.addRouteListener(navController, it) }
    val onReorder: (List<ListScreen>) -> Unit = { order ->
        SettingsStore.update { SemanticsUpdater(order, 0)(it) as AppSettings }
    }
    if (wideScreen()) {
        Row(Modifier.fillMaxSize()) {
            ItemList(ArrayList(sections), current, onSelect)
            Column(Modifier.weight(1f)) { StartNotices(); Box(Modifier.weight(1f)) { host() } }
        }
    } else {
        val menu = remember { mutableStateOf(false) }
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                SectionBar(current) { menu.value = true }
                StartNotices()
                Box(Modifier.weight(1f)) { host() }
            }
            AnimatedReorderPanel(menu.value, ArrayList(sections), current, onSelect, onReorder) { menu.value = false }
        }
    }
}

@Composable
private fun wideScreen(): Boolean = LocalConfiguration.current.screenWidthDp >= 600

/** The narrow layout's bar: the section's title and the button that opens the section menu. */
@Composable
private fun SectionBar(current: ListScreen, onMenu: () -> Unit) {
    val colors = currentThemeColors()
    Row(
        Modifier.fillMaxWidth().background(colors.background).windowInsetsPadding(WindowInsets.safeDrawing)
            .height(48.dp).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(current.icon, null, Modifier.size(22.dp), current.color)
        Text(current.title, Modifier.weight(1f), colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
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
