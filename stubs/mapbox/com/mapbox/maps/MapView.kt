// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import android.content.Context
import android.widget.FrameLayout

/**
 * The map's view: an empty android View (nothing is drawn) that owns the [MapboxMap] and the
 * plugins (gestures, camera, location, compass, scale bar, logo, attribution), made on first use.
 */
class MapView @JvmOverloads constructor(
    context: Context,
    mapInitOptions: MapInitOptions = MapInitOptions(context),
) : FrameLayout(context) {
    private val plugins = HashMap<Class<*>, Any>()

    @get:JvmName("mapboxMapInstance")
    val mapboxMap: MapboxMap = MapboxMap(this, mapInitOptions.cameraOptions)

    init {
        mapInitOptions.styleUri?.let { mapboxMap.loadStyle(it) }
    }

    fun getMapboxMap(): MapboxMap = mapboxMap

    /** The plugin of [type], made by [create] the first time it is asked for. */
    internal fun <T : Any> plugin(type: Class<T>, create: () -> T): T = type.cast(plugins.getOrPut(type, create))
}
