// Joins the relocated media session bitmap loader names to media3's loaders.
package support

import android.content.Context
import androidx.media3.common.util.BitmapLoader
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.session.CacheBitmapLoader

/** The context a session's artwork is loaded with. */
class ServiceCallback(val context: Context)

/** The session's artwork loader: media3's caching data-source loader. */
@UnstableApi
@Suppress("UNUSED_PARAMETER")
fun CallbackRegistration(kind: Int, owner: ServiceCallback): BitmapLoader =
    CacheBitmapLoader(DataSourceBitmapLoader(owner.context))
