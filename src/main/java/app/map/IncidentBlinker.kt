/*
 * Toggles a scale between 1.0 and 0.25 every 700 ms, storing it on the controller and passing it
 * to the incidents-new layer.
 */
package app.map

import com.mapbox.maps.extension.style.layers.getLayerAs
import kotlinx.coroutines.delay
import u5.k

// Blink the new-incidents layer while there are new incidents
class IncidentBlinker(
    private val mapState: AircraftMapController,
    private val incidentIds: Set<String>,
) {

    suspend fun blink() {
        var on = false
        while (incidentIds.isNotEmpty()) {
            // The first pass uses 0.25, since on starts false.
            val scale = if (on) 1.0 else 0.25
            mapState.zoomScale = scale
            mapState.style?.getLayerAs<u5.b_2>("incidents-new")?.k(scale)
            on = !on
            delay(700)
        }
    }
}
