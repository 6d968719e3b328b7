package preload

import android.content.Context
import app.map.MilePostLoader
import kotlin.concurrent.thread

/**
 * Parses the map's bundled mile posts on a background thread at start, so the map finds them
 * cached instead of parsing the asset on the main thread.
 */
object Preloader {
    lateinit var context: Context

    fun start() {
        thread(name = "preload", isDaemon = true) { MilePostLoader.loadMilePosts(context) }
    }
}
