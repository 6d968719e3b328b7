package app.incident.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.callbacks2.ScreenContent
import app.incident.ui.ChipButton
import app.incident.ui.UppercaseHeader
import app.model.AudioStream
import app.model.Camera
import app.model.Incident
import app.model.IncidentUnit
import app.model.Recording
import app.theme.AppColors
import app.theme.appColors
import app.units.UnitLiveLookup
import kotlinx.coroutines.CoroutineScope

/** The items of an incident's details screen, built by [IncidentDetailsScope]. */
fun LazyListScope.incidentScreenItems(
    showCameras: Boolean,
    incident: Incident,
    unitLookup: UnitLiveLookup?,
    recordings: IncidentRecordingsState,
    channels: List<AudioStream>,
    onSetChannelFilter: (String?) -> Unit,
    onToggleRecording: (String) -> Unit,
    onShowAiCorrections: () -> Unit,
    sections: Map<IncidentSection, Boolean>,
    itemKeys: List<String>,
    scope: CoroutineScope,
    listState: LazyListState,
    onAdsbClick: () -> Unit,
    cameras: List<Camera>,
    onCameraClick: (Camera) -> Unit,
    colors: AppColors,
) = IncidentDetailsScope(
    showCameras, incident, unitLookup, recordings, channels, onSetChannelFilter, onToggleRecording, onShowAiCorrections,
    sections, itemKeys, scope, listState, onAdsbClick, cameras, onCameraClick, colors,
)(this)

/** "Nearby Cameras": each camera with its distance and direction from the incident. */
@Composable
fun CameraRow(cameras: List<Camera>, incident: Incident, onClick: (Camera) -> Unit) {
    val colors = appColors()
    Column(Modifier.padding(horizontal = 16.dp)) {
        UppercaseHeader("Nearby Cameras")
        val lat = incident.latitude ?: 0.0
        val lon = incident.longitude ?: 0.0
        cameras.forEach { camera ->
            val km = camera.distanceMetersTo(lat, lon) / 1000.0
            Row(Modifier.fillMaxWidth().clickable { onClick(camera) }.padding(vertical = 10.dp)) {
                Text(camera.displayName, Modifier.weight(1f), color = colors.textPrimary, fontSize = 15.sp)
                Text(
                    "%.1f km %s".format(km, camera.compassDirectionFrom(lat, lon).abbreviation),
                    color = colors.textSecondary, fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * "Resources": the incident's units with where the units feed has them and, when ETAs are shown,
 * each unit's drive time under a "Unit / ETA · calculated" header; without unit rows, the resource
 * names on one line. The header carries the resource trend card, which opens the trend dialog
 * (ScreenContent kind 3).
 */
@Composable
fun AivsFlowRow(resources: List<String>, units: List<IncidentUnit>, incident: Incident, unitLookup: UnitLiveLookup?) =
    ScreenContent(units, ArrayList(resources), incident, unitLookup, 3).invoke(null, currentComposer, 0)

/** The "Recordings (n)" header with a chip per channel of the incident's recordings and "All". */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListItem(shown: List<Recording>, recordings: IncidentRecordingsState, channels: List<AudioStream>, onSetChannelFilter: (String?) -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        UppercaseHeader("Recordings (" + shown.size + ")")
        val ids = recordings.channelIds
        if (ids.size > 1) {
            FlowRow(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                val filter = recordings.channelFilter?.takeIf { it in ids }
                ChipButton("All", { onSetChannelFilter(null) }, selected = filter == null, tight = true)
                ids.forEach { id ->
                    val label = channels.firstOrNull { it.channelMatch == id }?.getShortNameOrDisplayName() ?: id
                    ChipButton(label, { onSetChannelFilter(id) }, selected = filter == id, tight = true)
                }
            }
        }
    }
}

/** One recording of the incident; playing it or stopping it goes through [onToggle] with its key. */
@Composable
fun RecordingRow(recording: Recording, recordings: IncidentRecordingsState, onToggle: (String) -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        renderTranscriptEntry(recording, recordings.playingKey == recording.key, { onToggle(recording.key) })
    }
}

/** "About <type>" and what that kind of incident is. */
@Composable
fun AboutSection(incident: Incident, colors: AppColors, about: String) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        UppercaseHeader("About " + (incident.type ?: "this type"))
        Text(about, Modifier.padding(vertical = 6.dp), color = colors.textSecondary, fontSize = 14.sp)
    }
}
