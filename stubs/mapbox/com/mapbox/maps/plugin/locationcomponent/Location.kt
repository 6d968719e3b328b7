// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck
import com.mapbox.maps.plugin.LocationPuck2D
import java.util.concurrent.CopyOnWriteArrayList

/** The user's location indicator moved to [point]. */
fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

class LocationComponentSettings {
    var enabled = false
    var locationPuck: LocationPuck? = null
}

/**
 * Keeps the location settings and listeners. There is no location provider: the host (a test)
 * reports a position with [indicatorPositionChanged].
 */
class LocationComponentPlugin {
    val settings = LocationComponentSettings()
    val indicatorPositionListeners: MutableList<OnIndicatorPositionChangedListener> = CopyOnWriteArrayList()

    /** The last position reported while the component was enabled. */
    var lastIndicatorPosition: Point? = null
        private set

    fun updateSettings(block: LocationComponentSettings.() -> Any?) {
        settings.block()
    }

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        indicatorPositionListeners.add(listener)
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        indicatorPositionListeners.remove(listener)
    }

    /** The host's part: the device location is now [point]. Ignored while disabled. */
    fun indicatorPositionChanged(point: Point) {
        if (!settings.enabled) return
        lastIndicatorPosition = point
        indicatorPositionListeners.forEach { it.onIndicatorPositionChanged(point) }
    }
}

fun createDefault2DPuck(withBearing: Boolean = false): LocationPuck2D = LocationPuck2D(withBearing)

val MapView.location: LocationComponentPlugin get() = plugin(LocationComponentPlugin::class.java) { LocationComponentPlugin() }
