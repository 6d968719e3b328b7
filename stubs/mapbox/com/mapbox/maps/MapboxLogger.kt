// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import android.util.Log

/** The SDK's log, written to the Android log. */
object MapboxLogger {
    @JvmStatic fun logE(tag: String, message: String) {
        Log.e(tag, message)
    }
}
