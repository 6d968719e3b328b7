// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import java.util.concurrent.CopyOnWriteArrayList

/** A tap on the map at [point]. */
fun interface OnMapClickListener {
    fun onMapTap(point: Point)
}

/** A drag of the map starts and ends. */
interface OnMoveListener {
    fun onMoveBegin()
    fun onMoveEnd()
}

/** A pinch zoom starts and ends. */
interface OnScaleListener {
    fun onScaleBegin()
    fun onScaleEnd()
}

class GesturesSettings {
    var rotateEnabled = true
    var pitchEnabled = true
    var scrollEnabled = true
}

/**
 * Keeps the gesture settings and the listeners the code adds. The host (a test) plays a gesture
 * by calling the listeners.
 */
class GesturesPlugin {
    val settings = GesturesSettings()
    val tapListeners: MutableList<OnMapClickListener> = CopyOnWriteArrayList()
    val moveListeners: MutableList<OnMoveListener> = CopyOnWriteArrayList()
    val scaleListeners: MutableList<OnScaleListener> = CopyOnWriteArrayList()

    fun updateSettings(block: GesturesSettings.() -> Any?) {
        settings.block()
    }

    fun addOnMapClickListener(listener: OnMapClickListener) {
        tapListeners.add(listener)
    }

    fun addOnMoveListener(listener: OnMoveListener) {
        moveListeners.add(listener)
    }

    fun addOnScaleListener(listener: OnScaleListener) {
        scaleListeners.add(listener)
    }
}

val MapView.gestures: GesturesPlugin get() = plugin(GesturesPlugin::class.java) { GesturesPlugin() }
