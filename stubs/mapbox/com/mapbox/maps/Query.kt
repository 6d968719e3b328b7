// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.maps.extension.style.expressions.generated.Expression

/** Where to look for rendered features: one screen point. */
data class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)

/** Which layers to look in (null: all) and an extra filter the features must pass. */
data class RenderedQueryOptions(val layerIds: List<String>?, val filter: Expression?)

/** A feature of a source, as it is drawn. */
data class QueriedFeature(val feature: Feature, val source: String)

/** A hit: the feature and the ids of the layers that drew it there. */
data class QueriedRenderedFeature(val queriedFeature: QueriedFeature, val layers: List<String>)

fun interface QueryRenderedFeaturesCallback {
    fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}
