package app.timelapse

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.model.Camera
import app.model.TimelapseDuration
import app.model.TimelapseFrame
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts saves from the camera screen in [scope]: the live still, or the shown window's frames as a video. */
class MediaSaver(private val scope: CoroutineScope) {
    /**
     * Saves in the background (see saveImage); [progress] and [status] show how it goes. [message]
     * keeps the last status, so it outlives the next save's reset.
     */
    fun save(
        context: Context,
        launcher: ActivityResultLauncher<String>,
        camera: Camera,
        window: TimelapseDuration?,
        frames: List<TimelapseFrame>,
        progress: MutableState<Float?>,
        status: MutableState<String?>,
        message: MutableState<String>,
    ) {
        scope.launch {
            val stamp = FILE_TIMESTAMP_FORMATTER.format(Instant.now())
            saveImage(context, launcher, window, camera, stamp, ArrayList(frames.map { it.imageUrl }), status, progress)
            status.value?.let { message.value = it }
        }
    }
}
