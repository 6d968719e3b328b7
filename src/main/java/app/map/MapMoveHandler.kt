package app.map

import com.mapbox.maps.plugin.gestures.OnMoveListener

/** A drag of the map: the controller counts as interacting until it ends. */
class MapMoveHandler(private val host: AircraftMapController) : OnMoveListener {
    override fun onMoveBegin() {
        host.isInteracting = true
    }

    override fun onMoveEnd() {
        host.isInteracting = false
        host.updateCameraMoved()
    }
}
