/*
 * Builds the navigation graph when NavHost runs this on a NavGraphBuilder. Each destination is a
 * composable keyed by a ListScreen route or a literal route, and its lambda hands the screen the
 * view models and MutableState holders given to the constructor. Since the same holders, such as
 * tabState and viewModel, reach several screens, a change made on one destination is seen by the
 * others.
 */
package app.callbacks2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.timelapse.CameraViewModel
import app.audio.ui.ChannelViewModel
import app.draw.EtaViewModel
import app.feed.FeedViewModel
import app.forecast.FireWeatherViewModel
import app.incident.ui2.PlaybackViewModel
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel
import app.telberix.ListScreen
import app.map.AircraftViewModel
import app.map.MapScreen
import app.map.UnitsMapScreen
import app.callbacks2.AircraftIncidentLists as ResourcesScreen
import app.callbacks2.CategoryPlaceholderScreen as PlaceholderScreen

/** Registers the app's NavHost destinations. */
class NavHostContent(
    val viewModel: IncidentsViewModel,
    val playbackViewModel: PlaybackViewModel,
    val cameraViewModel: CameraViewModel,
    val visibleSections: List<*>,
    val aircraftViewModel: AircraftViewModel,
    val navController: NavController,
    val tabState: MutableState<Any?>,
    val compact: Boolean,
    val etaViewModel: EtaViewModel,
    val hasLocation: Boolean,
    val mapStyle: MutableState<Any?>,
    val mapViewport: MutableState<Any?>,
    val unitSystem: MutableState<Any?>,
    val alertSettings: MutableState<Any?>,
    val sections: MutableState<Any?>,
    val visibleSet: Set<*>,
    val feedViewModel: FeedViewModel,
    val feedState: MutableState<Any?>,
    val fireWeatherViewModel: FireWeatherViewModel,
    val fireWeatherModel: MutableState<Any?>,
    val channelViewModel: ChannelViewModel,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(p1: NavGraphBuilder) {
        // IncidentsScreen gets the widest set of holders, so adding a constructor parameter for it
        // also means passing it here.
        p1.composable(ListScreen.INCIDENTS.route()) {
            IncidentsScreen(
                viewModel, playbackViewModel, cameraViewModel, visibleSections, aircraftViewModel, navController,
                tabState, compact, etaViewModel, hasLocation, mapStyle, mapViewport, unitSystem, alertSettings,
                sections, visibleSet,
            )
        }
        p1.composable(ListScreen.TIMELINE.route()) {
            TimelineScreen(feedViewModel, viewModel, navController, cameraViewModel, feedState, tabState)
        }
        p1.composable(ListScreen.FIRE_WEATHER.route()) { FireWeatherScreen(fireWeatherViewModel, fireWeatherModel) }
        p1.composable(ListScreen.LINKS.route()) { LinksScreen() }
        p1.composable(ListScreen.RESOURCES.route()) {
            // Generic types are erased, so this cast checks only that tabState is a MutableState,
            // not the type of value it holds.
            ResourcesScreen(navController, aircraftViewModel, viewModel, tabState as MutableState<IncidentUiState>)
        }
        // The literal routes "units-map" and "map" must match the strings passed to navigate()
        // elsewhere in this package, such as in CodeHandler and DeepLinkHandler.
        p1.composable("units-map") { UnitsMapScreen(viewModel, navController, tabState) }
        p1.composable(ListScreen.SETTINGS.route()) { SettingsScreen(channelViewModel, sections) }
        p1.composable(ListScreen.NOTIFICATIONS.route()) { NotificationsScreen() }
        // Each ListScreen entry flagged isPlaceholder gets its own PlaceholderScreen destination,
        // so a newly flagged entry needs no extra line here.
        ListScreen.entries.filter { it.isPlaceholder }.forEach { section ->
            p1.composable(section.route()) { PlaceholderScreen(section) }
        }
        p1.composable("map") { MapScreen(visibleSet, viewModel, navController, tabState) }
        // The whole back stack entry is passed on so CameraScreen can read the uuid and index path
        // arguments from it.
        p1.composable("camera/{uuid}/{index}") { entry ->
            CameraScreen(entry, navController, viewModel, cameraViewModel)
        }
    }
}
