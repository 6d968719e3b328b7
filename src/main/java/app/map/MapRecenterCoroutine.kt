/*
 * Once a lightning marker is selected, waits ten seconds. If the view model still has that same
 * marker selected, it moves the camera there and clears the highlight code. It returns at once for
 * other tags or when disabled.
 */
package app.map

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.delay

class MapRecenterCoroutine(
    private val enabled: Boolean,
    private val viewModel: AircraftViewModel,
    private val mapController: AircraftMapController,
    private val selectionState: StateFlow<MapMarkerTag?>
) {

    suspend fun run() {
        val tag = selectionState.value as? Lightning ?: return
        if (!enabled) return
        delay(10_000)
        if (viewModel.selectedMarker.value == tag) {
            val lat = tag.lat
            val lon = tag.lon
            if (lat != null && lon != null) {
                mapController.moveCamera(lat, lon, 11.0)
            }
            viewModel.highlightCodeState.value = null
        }
    }

}
