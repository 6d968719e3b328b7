/*
 * Converts an image source into a loadable form, with the branch fixed by mode. Local file URIs
 * become Files, and resource ids and android.resource URIs become numeric resource URIs. Input
 * that fails a branch's checks yields null, while input of the wrong type for the mode fails its
 * cast.
 */
package app.media

import android.content.res.Resources
import android.net.Uri
import app.http.HttpResult
import java.io.File
import java.nio.ByteBuffer
import app.request.ImageOptions
import app.util.SizeMath

class ResourceUriMapper(
    val mode: Int,
) {
    // The mode picks the input type: byte array, file URI, HTTP result, resource id, resource URI or string.
    fun convert(o: Any?, m: ImageOptions): Any? = when (mode) {
        0 -> ByteBuffer.wrap(o as ByteArray)
        1 -> (o as Uri).let { uri ->
            if (!SizeMath.isRemote(uri) && uri.scheme.let { it == null || it == "file" }
                && (uri.path ?: "").startsWith('/') && uri.pathSegments.firstOrNull() != null) {
                // Scheme-less paths such as /sdcard/a.png become a File from the full string; file
                // URIs use only their path.
                if (uri.scheme != "file") uri.toString().let(::File) else uri.path?.let(::File)
            } else null
        }
        2 -> (o as HttpResult).body
        3 -> (o as Number).toInt().let { id ->
            val ctx = m.context
            try {
                // An unknown id makes getResourceEntryName throw NotFoundException, which the
                // catch below turns into null.
                id.takeIf { ctx.resources.getResourceEntryName(it) != null }
                    ?.let { Uri.parse("android.resource://${ctx.packageName}/$it") }
            } catch (e: Resources.NotFoundException) {
                null
            }
        }
        4 -> (o as Uri).let { uri ->
            if (uri.scheme != "android.resource" || uri.authority.isNullOrBlank() || uri.pathSegments.size != 2) null
            else {
                val pkg = uri.authority.orEmpty()
                val res = m.context.packageManager.getResourcesForApplication(pkg).getIdentifier(
                    uri.pathSegments[1], uri.pathSegments[0], pkg).takeIf { it != 0 }
                    ?: throw IllegalStateException("Invalid android.resource URI: $uri")
                Uri.parse("android.resource://$pkg/$res")
            }
        }
        else -> Uri.parse(o as String)
    }

}
