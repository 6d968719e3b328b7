/*
 * Pushes the mile-marker list from the flow into the controller and rebuilds the "mile-markers"
 * source from owner.mileMarkerFeatures() when the list changes.
 */
package app.map

import P.X_2
import app.map.MilePost as MarkerItem
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

internal class MileMarkersSourceUpdater(
    private val owner: AircraftMapController,
    private val mileMarkersFlow: X_2<List<MarkerItem>>,
) {

    fun update() {
        val markers = mileMarkersFlow.value
        // This is a reference comparison: an equal list in a new instance still redraws, and only
        // the same instance skips.
        if (markers !== owner.mileMarkers) {
            owner.mileMarkers = markers
            owner.style?.let { style ->
                style.getSourceAs<GeoJsonSource>("mile-markers")?.featureCollection(owner.mileMarkerFeatures())
            }
        }
    }

}
