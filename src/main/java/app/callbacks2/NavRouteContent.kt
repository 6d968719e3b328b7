/*
 * Renders one of two navigation destinations, chosen by a kind that depends on which secondary
 * constructor built the instance. The camera constructor stores the CameraViewModel as source, the
 * list constructor stores the incidents State, and invoke casts source back according to kind.
 * CameraScreen remembers the camera variant per navController, view model and camera view model,
 * then renders it for the route's back-stack entry.
 */
package app.callbacks2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel
import app.timelapse.CameraListContent
import app.timelapse.CameraViewModel

/**
 * Nav-graph content: kind 0 shows the camera list of an incident,
 * kind 1 the incident list for resource orders.
 */
internal class NavRouteContent private constructor(
    private val kind: Int,
    private val filterState: IncidentsViewModel,
    private val navController: NavController,
    private val source: Any,
) {
    /**
     * The two secondary constructors differ in parameter order and type, which picks kind 0 or 1.
     * The primary constructor is private, so kind and the type of source always match.
     */
    constructor(
        navController: NavController,
        filterState: IncidentsViewModel,
        nearbyFinder: CameraViewModel,
    ) : this(0, filterState, navController, nearbyFinder)

    constructor(
        filterState: IncidentsViewModel,
        navController: NavController,
        incidentsState: State<IncidentUiState>,
    ) : this(1, filterState, navController, incidentsState)

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (kind) {
            0 -> {
                // Route arguments arrive as strings. A missing or non-numeric index falls back to
                // 0: "3" gives 3, "x" gives 0.
                val camUuid = entry.arguments?.getString("uuid")
                val initialIndex = entry.arguments?.getString("index")?.toIntOrNull() ?: 0
                // The incident is found by uuid in the current filter state. If none matches, or
                // uuid is absent, the list still renders with no cameras, null coordinates and the
                // fallback name.
                val camIncident = camUuid?.let { uuid ->
                    filterState.state.value.incidents.firstOrNull { it.uuid == uuid }
                }
                val cameras = camIncident?.let { (source as CameraViewModel).findNearbyCameras(it) } ?: emptyList()
                val camLat = camIncident?.latitude
                val camLon = camIncident?.longitude
                val camName = camIncident?.name ?: "this incident"
                val onBack = remember(navController) {
                    NavigationAction(navController, 5) as () -> Unit
                }
                CameraListContent(cameras, initialIndex, camLat, camLon, camName, onBack)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val incidentsState = source as State<IncidentUiState>
                // The list of the incidents in incidentsState; a click opens the incident.
                IncidentListScreen(emptySet(), filterState, navController, incidentsState)
            }
        }
    }
}

/** The "camera/{uuid}/{index}" route: the cameras near an incident (NavRouteContent kind 0). */
@Composable
fun AnimatedContentScope.CameraScreen(
    entry: NavBackStackEntry,
    navController: NavController,
    viewModel: IncidentsViewModel,
    cameraViewModel: CameraViewModel,
) {
    val content = remember(navController, viewModel, cameraViewModel) { NavRouteContent(navController, viewModel, cameraViewModel) }
    content(this, entry)
}
