/*
 * Saves either a timelapse video built from frameList or the camera's latest still, reporting
 * progress and a final status message through the two MutableState values. On Android below Q it
 * first needs WRITE_EXTERNAL_STORAGE and, lacking it, only launches the permission request. Export
 * and save run on Dispatchers.IO inside withContext; status is cleared at the start and set once
 * at the end, while progress starts at 0 and ends null.
 */
package app.timelapse

import app.model.Camera
import app.model.TimelapseDuration as TimelapseRange
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

internal suspend fun saveImage(
    context: Context,
    permissionRequester: ActivityResultLauncher<String>,
    video: TimelapseRange?,
    camera: Camera,
    stamp: String,
    frameList: ArrayList<String>,
    status: MutableState<String?>,
    progress: MutableState<Float?>,
) {
    status.value = null
    progress.value = 0f
    val msg: String? = try {
        // Returning null here means status ends null and nothing is saved on this call; a later
        // call after the grant takes a save path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionRequester.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            null
        } else if (video != null) {
            // Example: camera North, label Day and stamp 0915 give North-Day-0915.
            val displayName = "${camera.name}-${video.label}-$stamp"
            val onProgress = { fraction: Float -> progress.value = fraction }
            withContext(Dispatchers.IO) {
                VideoExporter.export(frameList, context, onProgress, displayName)
            }
            "Saved to Movies \u203a Vista Monitor"
        } else {
            // The latest frame, with the current time as t, so the URL differs on each call.
            val url = "${camera.frameUrl}?t=${System.currentTimeMillis()}"
            val displayName = "${camera.name}-$stamp"
            withContext(Dispatchers.IO) {
                ImageSaver.save(context, url, displayName)
            }
            "Saved to Pictures \u203a Vista Monitor"
        }
    } catch (e: ExportException) {
        // The exporter's own message is shown as is and may be null.
        e.message
    } catch (e: CancellationException) {
        // Rethrown so cancellation reaches the caller; finally still clears progress, and status
        // keeps the null set at the start.
        throw e
    } catch (e: Exception) {
        "Couldn't save \u00b7 ${e.message ?: "unknown error"}"
    } finally {
        // Runs on every path, including the permission request and cancellation, so progress does
        // not stay at a fraction.
        progress.value = null
    }
    status.value = msg
}
