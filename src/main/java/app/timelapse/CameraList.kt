package app.timelapse

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.model.Camera
import app.model.TimelapseDuration
import app.model.TimelapseFrame
import app.model.TimelapseManifest
import app.remote.ArchiveApi
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Pattern fields like HH need a zone to format an Instant, so this fixes the device's default
 * zone; without it, format throws.
 */
val TIME_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault())

/**
 * Date and time joined by hyphens with no colons, so the result can serve as a file name.
 */
val FILE_TIMESTAMP_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd-HHmmss").withZone(ZoneId.systemDefault())

@Composable
fun CameraListContent(
    nearCameras: List<Camera>,
    startIndex: Int,
    incidentLat: Double?,
    incidentLon: Double?,
    anchorLabel: String,
    onBack: () -> Unit,
) {
    // Must return before the remembered state below: with an empty list lastIndex is -1, so
    // coerceIn(0, -1) would throw.
    if (nearCameras.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("That camera is no longer listed")
        }
        return
    }
    // Remembered without a key, so a later change to startIndex is ignored; the index is clamped
    // into range once. The nearby-camera arrows move it.
    val index = remember { mutableIntStateOf(startIndex.coerceIn(0, nearCameras.lastIndex)) }
    val camera = nearCameras[index.intValue.coerceIn(0, nearCameras.lastIndex)]

    // The timelapse window shown (null: the live frame), its frames and the one on screen.
    val window = remember { mutableStateOf<TimelapseDuration?>(null) }
    val frames = remember { mutableStateOf<List<TimelapseFrame>>(emptyList()) }
    val frameIndex = remember { mutableIntStateOf(0) }
    val playing = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(false) }
    // Current time in whole minutes; the live frame is asked for again each minute.
    val nowMinute = remember { mutableStateOf(System.currentTimeMillis() / 60000) }
    val saveProgress = remember { mutableStateOf<Float?>(null) }
    val saveStatus = remember { mutableStateOf<String?>(null) }
    val saveMessage = remember { mutableStateOf("") }
    val shareResult = remember { mutableStateOf<ActivityResult?>(null) }
    val replayJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val mediaSaver = remember(scope) { MediaSaver(scope) }
    val shareLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        shareResult.value = it
    }
    // Below Android 10 saving asks for storage first; the answer is shown as the save status.
    val storageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        StateSetter(saveStatus, 0)(it)
    }

    // Clears the share result when the camera or window changes, so an old "Shared" status does
    // not carry over.
    LaunchedEffect(camera.id, window.value) {
        shareResult.value = null
    }
    // Only RESULT_OK shows "Shared"; any other result leaves the status alone.
    LaunchedEffect(shareResult.value) {
        if (shareResult.value?.resultCode == Activity.RESULT_OK) saveStatus.value = "Shared"
    }
    // Stops any replay still running when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose { replayJob.value?.cancel() }
    }
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000)
            nowMinute.value = System.currentTimeMillis() / 60000
        }
    }
    // The frames of the chosen window, from its manifest; the index resets so it never points
    // past the new list.
    LaunchedEffect(camera.id, window.value) {
        replayJob.value?.cancel()
        frames.value = emptyList()
        frameIndex.intValue = 0
        loading.value = false
        val chosen = window.value ?: return@LaunchedEffect
        loading.value = true
        frames.value = try {
            loadTimelapse(camera, chosen)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            saveStatus.value = "Could not load the timelapse"
            emptyList()
        }
        loading.value = false
        playing.value = true
    }

    val context = LocalContext.current
    val imageLoader = context.imageLoader
    // Steps through the frames as each one finishes loading, from the frame on screen on.
    LaunchedEffect(frames.value, playing.value) {
        if (!playing.value) return@LaunchedEffect
        val list = frames.value
        for (i in frameIndex.intValue until list.size) {
            imageLoader.execute(ImageRequest.Builder(context).data(list[i].imageUrl).build())
            frameIndex.intValue = i
        }
        playing.value = false
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Back") }
                Spacer(Modifier.weight(1f))
                // Cancels the previous replay first so two loops never fight over the frame index;
                // each step waits for one display frame.
                TextButton(enabled = frames.value.isNotEmpty(), onClick = {
                    replayJob.value?.cancel()
                    playing.value = false
                    replayJob.value = scope.launch {
                        for (i in frames.value.indices) {
                            frameIndex.intValue = i
                            withFrameNanos { }
                        }
                    }
                }) {
                    Text("Replay")
                }
                TextButton(onClick = {
                    val url = frames.value.getOrNull(frameIndex.intValue)?.imageUrl ?: camera.frameUrl
                    val send = Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url)
                        .putExtra(
                            Intent.EXTRA_SUBJECT,
                            "${camera.id}-${FILE_TIMESTAMP_FORMATTER.format(Instant.now())}",
                        )
                    shareLauncher.launch(Intent.createChooser(send, null))
                }) {
                    Text("Share")
                }
            }
        },
    ) { padding ->
        TimelapseScreen(
            camera, nearCameras, window, nowMinute, frames, frameIndex, loading, incidentLat, incidentLon,
            anchorLabel, playing, mediaSaver, context, storageLauncher, saveProgress, saveStatus, saveMessage, index,
        )(padding)
    }
}

/** The frames of [camera]'s [window], from the window's manifest. */
private suspend fun loadTimelapse(camera: Camera, window: TimelapseDuration): List<TimelapseFrame> {
    val api = ArchiveApi()
    val manifest = api.fetchJson("https://cameras.alertcalifornia.org/public-camera-data/${camera.id}/${window.folder}/manifest.json") {
        api.json.decodeFromString(TimelapseManifest.serializer(), it)
    }
    return camera.parseFrames(window, manifest)
}
