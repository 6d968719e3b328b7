package app.map

import com.mapbox.maps.plugin.gestures.OnScaleListener

/** A pinch of the map: the controller counts as interacting until it ends. */
class MapScaleHandler(private val host: AircraftMapController) : OnScaleListener {
    override fun onScaleBegin() {
        host.isInteracting = true
    }

    override fun onScaleEnd() {
        host.isInteracting = false
        host.updateCameraMoved()
    }
}
