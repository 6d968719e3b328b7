/*
 * Syncs the feed's search area into the controller and rebuilds the "ac-area" source only when
 * that area changed.
 */
package app.map

import androidx.compose.runtime.MutableState
import app.model.AircraftFeed
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

fun updateAcAreaSource(mapPlugin: AircraftMapController, styleState: MutableState<AircraftFeed?>) {
    // Plain let, not ?.let: a null feed or null area is still compared and stored.
    styleState.value?.area.let {
        if (mapPlugin.searchArea != it) {
            mapPlugin.searchArea = it
            mapPlugin.style?.let { style ->
                style.getSourceAs<GeoJsonSource>("ac-area")?.featureCollection(
                    mapPlugin.rangeFeatures()
                )
            }
        }
    }
}
