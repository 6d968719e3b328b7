package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import app.timelapse.CameraViewModel
import app.feed.PlaybackViewModel
import app.feed.RecordingsUiState
import app.feed.TimelineComponents
import app.incidents.IncidentUiState
import app.incidents.IncidentsViewModel

/**
 * Timeline destination: wires the playback model's callbacks, the incident list
 * and the nearby-camera lookup into the timeline content.
 */
@Composable
fun RadioScreen(
    player: PlaybackViewModel,
    incidents: IncidentsViewModel,
    navController: NavController,
    cameras: CameraViewModel,
    playerState: MutableState<RecordingsUiState>,
    feedState: MutableState<IncidentUiState>,
) {
    // Keyed on Unit, so the effect is set up once per entry into composition. Stopping the player
    // in onDispose keeps playback from outliving this screen.
    DisposableEffect(Unit) {
        onDispose { player.stop() }
    }
    // Reading through the delegate makes this composable recompose whenever playerState is
    // replaced; feedState.value below subscribes the same way.
    val playerUi by playerState
    TimelineComponents.timelineContent(
        ui = playerUi,
        onStep = player::stepDay,
        onToggleChannel = player::toggleChannel,
        onTogglePlayback = player::togglePlayback,
        onAutoFollowChange = player::setAutoFollow,
        onTouch = player::touch,
        onTick = player::tick,
        onStillThere = player::stillThereAnswer,
        onProgress = player::progress,
        incidents = feedState.value.incidents,
        onIncidentSelected = {
            uuid -> incidents.select(uuid, navController)
        },
        hasNearbyCameras = cameras::hasNearby,
    )
}
