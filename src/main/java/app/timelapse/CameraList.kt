package app.timelapse

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.model.Camera
import app.model.CameraFrames
import coil.compose.SubcomposeAsyncImage
import coil.imageLoader
import coil.request.ImageRequest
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
    // into range once.
    val index = remember { mutableIntStateOf(startIndex.coerceIn(0, nearCameras.lastIndex)) }
    val camera = nearCameras[index.intValue]

    val latestFrame = remember { mutableStateOf<CameraFrames?>(null) }
    val frameUrls = remember { mutableStateOf<List<String>>(emptyList()) }
    val frameIndex = remember { mutableIntStateOf(0) }
    var playing by remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(false) }
    // Current time in whole minutes.
    val nowMinute = remember { mutableStateOf(System.currentTimeMillis() / 60000) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    val shareResult = remember { mutableStateOf<ActivityResult?>(null) }
    val replayJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val shareLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        shareResult.value = it
    }

    // Clears the share result when the camera or frames change, so an old "Shared" status does not
    // carry over.
    LaunchedEffect(camera.id, latestFrame.value) {
        shareResult.value = null
    }
    // Stops any replay still running when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose { replayJob.value?.cancel() }
    }
    // Ticks once a minute only while a frame set is loaded, and restarts whenever latestFrame
    // changes.
    LaunchedEffect(latestFrame.value) {
        while (latestFrame.value != null) {
            delay(60_000)
            nowMinute.value = System.currentTimeMillis() / 60000
        }
    }
    // Frames for a different camera are dropped and give an empty list; the index resets so it
    // never points past the new list.
    LaunchedEffect(camera.id, latestFrame.value) {
        loading.value = true
        frameUrls.value = latestFrame.value?.takeIf { it.cameraId == camera.id }?.urls.orEmpty()
        frameIndex.intValue = 0
        loading.value = false
    }

    val context = LocalContext.current
    val imageLoader = context.imageLoader
    // Steps through the frames as each one finishes loading.
    LaunchedEffect(frameUrls.value, playing) {
        // Toggling playing restarts this effect, so resuming steps through again from the first
        // frame.
        if (!playing) return@LaunchedEffect
        frameUrls.value.forEachIndexed { i, url ->
            imageLoader.execute(ImageRequest.Builder(context).data(url).build())
            frameIndex.intValue = i
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Only RESULT_OK shows "Shared"; any other result clears the message.
            LaunchedEffect(shareResult.value) {
                statusMessage.value =
                    if (shareResult.value?.resultCode == Activity.RESULT_OK) "Shared" else null
            }
            if (incidentLat != null && incidentLon != null) {
                // 1609.344 meters per mile, so 3218.688 m shows as 2.0 mi.
                val miles = camera.distanceMetersTo(incidentLat, incidentLon) / 1609.344
                Text("${camera.id} · ${"%.1f".format(miles)} mi from $anchorLabel")
            }
            // Null when there are no frames, which also disables Share.
            val url = frameUrls.value.getOrNull(frameIndex.intValue)
            SubcomposeAsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                loading = { CameraSlotRenderer.Loading.render(this) },
                error = { CameraSlotRenderer.Error.render(this) },
            )
            latestFrame.value?.let { frames ->
                Text(TIME_FORMATTER.format(frames.capturedAt))
            }
            if (loading.value) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            statusMessage.value?.let { Text(it) }
            Row {
                // Disabled at 0, so the index never goes below the first camera.
                TextButton(enabled = index.intValue > 0, onClick = { index.intValue-- }) {
                    Text("Previous")
                }
                // Asks for frames up to the current whole minute.
                TextButton(onClick = { latestFrame.value = camera.framesUpTo(nowMinute.value) }) {
                    Text("Refresh")
                }
                TextButton(onClick = { playing = !playing }) {
                    Text(if (playing) "Pause" else "Play")
                }
                // Cancels the previous replay first so two loops never fight over frameIndex; each
                // step waits for one display frame.
                TextButton(onClick = {
                    replayJob.value?.cancel()
                    replayJob.value = scope.launch {
                        for (i in frameUrls.value.indices) {
                            frameIndex.intValue = i
                            withFrameNanos { }
                        }
                    }
                }) {
                    Text("Replay")
                }
                TextButton(enabled = url != null, onClick = {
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
                // Disabled at lastIndex, so the index never passes the last camera.
                TextButton(
                    enabled = index.intValue < nearCameras.lastIndex,
                    onClick = { index.intValue++ },
                ) {
                    Text("Next")
                }
            }
        }
    }
}
