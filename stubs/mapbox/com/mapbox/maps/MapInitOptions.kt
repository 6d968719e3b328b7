// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import android.content.Context

/** How a new map view starts: its first camera and, if given, the style it loads at once. */
data class MapInitOptions @JvmOverloads constructor(
    val context: Context,
    val cameraOptions: CameraOptions? = null,
    val styleUri: String? = null,
)
