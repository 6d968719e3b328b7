package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.timelapse.CameraViewModel
import app.feed.PlaybackViewModel
import app.feed.RecordingsUiState
import app.feed.timelineContent
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel

/**
 * Timeline destination: wires the playback model's callbacks, the incident list
 * and the nearby-camera lookup into the timeline content.
 */
@Composable
fun TimelineScreen(
    player: PlaybackViewModel,
    incidents: IncidentsViewModel,
    navController: NavController,
    cameras: CameraViewModel,
    playerState: State<*>,
    feedState: State<*>,
) {
    // Keyed on Unit, so the effect is set up once per entry into composition: the live refresh
    // runs while the screen is shown. Stopping the player in onDispose keeps playback from
    // outliving this screen.
    DisposableEffect(Unit) {
        player.startRefresh()
        onDispose {
            player.refreshJob?.cancel()
            player.stop()
        }
    }
    // Reading playerState.value makes this composable recompose whenever the state is replaced;
    // feedState.value below subscribes the same way.
    val playerUi = playerState.value as RecordingsUiState
    timelineContent(
        state = playerUi,
        onStepDay = player::stepDay,
        onToggleChannel = player::toggleChannel,
        onTogglePlayback = player::togglePlayback,
        onAutoFollowChange = player::setAutoFollow,
        onInteract = player::touch,
        onTick = player::tick,
        onStillThere = player::stillThereAnswer,
        progress = player::progress,
        cadIncidents = (feedState.value as IncidentUiState).incidents,
        onOpenIncident = {
            uuid -> incidents.select(uuid, navController)
        },
        hasNearbyCameras = cameras::isNearAnyCamera,
    )
}
