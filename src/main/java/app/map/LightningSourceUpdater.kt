/*
 * Stores the latest strikes on the controller and rebuilds the "lightning" source on every call.
 * Unlike the camera and mile-marker updaters, it does not compare against the previous list.
 */
package app.map

import P.X_2
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

internal class LightningSourceUpdater(
    private val owner: AircraftMapController,
    private val lightningFlow: X_2<List<LightningStrike>>,
) {

    fun update() {
        val strikes = lightningFlow.value
        owner.strikes = strikes
        owner.style?.let { style ->
            style.getSourceAs<GeoJsonSource>("lightning")?.featureCollection(owner.strikeFeatures())
        }
    }

}
