/*
 * Decodes a stored frame into a bitmap and publishes it as a JPEG in the device's shared Pictures
 * collection. The companion's save builds a one-off instance and runs saveImage. saveImage loads
 * the bitmap first, then creates the gallery entry, writes the compressed bytes through the
 * content resolver, and calls markPublished last.
 */
package app.timelapse

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

internal class ImageSaver(
    private val context: Context,
    private val framePath: String,
    private val outputName: String
) {

    // Loads the frame, saves it as a JPEG in the shared Pictures collection
    // and returns the uri of the new entry.
    suspend fun saveImage(): Uri {
        val bitmap = TimelapseExporter.loadBitmap(context, framePath)
            ?: throw ExportException("Couldn't load that frame")
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val publicDir = Environment.DIRECTORY_PICTURES
        val path = "$outputName.jpg"
        val uri = TimelapseExporter.createGalleryEntry(
            context,
            collection,
            publicDir,
            path,
            "image/jpeg"
        )
        val stream = context.contentResolver.openOutputStream(uri)
            ?: throw ExportException("Couldn't write the image")
        // JPEG quality is 92 on the 0–100 scale, and use closes the stream even if compress
        // throws.
        stream.use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)
        }
        // This runs only after the stream is closed, so a failed write never reaches it.
        TimelapseExporter.markPublished(context, uri)
        return uri
    }

    companion object {
        suspend fun save(context: Context, framePath: String, outputName: String): Uri =
            ImageSaver(context, framePath, outputName).saveImage()
    }
}
