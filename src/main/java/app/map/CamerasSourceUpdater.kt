/*
 * Copies the camera-site list from the flow into the controller and rebuilds the "cameras" GeoJSON
 * source from owner.siteFeatures(), but only when the list differs.
 */
package app.map

import P.X_2
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

internal class CamerasSourceUpdater(
    private val owner: AircraftMapController,
    private val camerasFlow: X_2<List<CameraSite>>,
) {

    fun update() {
        val sites = camerasFlow.value
        // Uses structural equality, so a new but equal list causes no redraw; with no style loaded
        // the list is still stored.
        if (sites != owner.cameraSites) {
            owner.cameraSites = sites
            owner.style?.let { style ->
                style.getSourceAs<GeoJsonSource>("cameras")?.featureCollection(owner.siteFeatures())
            }
        }
    }

}
