/*
 * Turns an ordered list of frame paths into an MP4 in the shared Movies collection. encodeVideo
 * writes to a file in the app's cache directory and reports progress through the listener. That
 * file is then copied byte for byte into a new gallery entry opened through the content resolver,
 * and markPublished runs last. The companion copies the caller's list into a new ArrayList, so the
 * exporter keeps its own list.
 */
package app.timelapse

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

internal class VideoExporter(
    private val frames: ArrayList<String>,
    private val context: Context,
    private val progressListener: (Float) -> Unit,
    private val baseName: String
) {

    // Encodes the frames to a temporary MP4, copies it into the shared
    // Movies collection and returns the uri of the new entry.
    // The temporary file is deleted on every path, success or failure.
    suspend fun exportVideo(): Uri {
        // This check comes before the temporary file exists, so an empty export leaves nothing in
        // the cache.
        if (frames.isEmpty()) {
            throw ExportException("There are no frames to export")
        }
        val tempFile = File.createTempFile("timelapse", ".mp4", context.cacheDir)
        try {
            TimelapseExporter.encodeVideo(
                context = context,
                frames = frames,
                fps = 8,
                output = tempFile,
                onProgress = progressListener
            )
            val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val publicDir = Environment.DIRECTORY_MOVIES
            val path = "$baseName.mp4"
            val uri = TimelapseExporter.createGalleryEntry(
                context,
                collection,
                publicDir,
                path,
                "video/mp4"
            )
            // If this throws, the exception still passes through finally, so the temporary file is
            // deleted.
            val stream = context.contentResolver.openOutputStream(uri)
                ?: throw ExportException("Couldn't write the video")
            // The inner use closes the temporary file's input and the outer use closes the gallery
            // stream, even if copyTo throws.
            stream.use { out ->
                tempFile.inputStream().use { input ->
                    input.copyTo(out)
                }
            }
            TimelapseExporter.markPublished(context, uri)
            return uri
        } finally {
            tempFile.delete()
        }
    }

    companion object {
        suspend fun export(frames: List<String>, context: Context, onProgress: (Float) -> Unit, baseName: String): Uri =
            VideoExporter(ArrayList(frames), context, onProgress, baseName).exportVideo()
    }
}
