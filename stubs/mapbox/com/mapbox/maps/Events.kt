// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature

/** The camera moved; [cameraState] is where it is now. */
data class CameraChanged(val cameraState: CameraState)

fun interface CameraChangedCallback {
    fun run(cameraChanged: CameraChanged)
}

/** The map has settled: no camera change or style load is pending. */
class MapIdle

fun interface MapIdleCallback {
    fun run(mapIdle: MapIdle)
}

/** A layer asked for an image the style does not hold. */
data class StyleImageMissing(val imageId: String)

fun interface StyleImageMissingCallback {
    fun run(styleImageMissing: StyleImageMissing)
}

/** The answer of a source query, such as the leaves of a cluster. */
data class FeatureExtensionValue(val value: Any?, val featureCollection: List<Feature>?)

fun interface QueryFeatureExtensionCallback {
    fun run(result: Expected<String, FeatureExtensionValue>)
}
