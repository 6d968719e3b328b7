package app.map

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.plugin.gestures.OnMapClickListener

/**
 * A tap on the map: the topmost marker drawn under the finger becomes a [MapTap] (or a mile post,
 * or a cluster to zoom into); a tap on no marker reports the point.
 */
class MapClickHandler(private val host: AircraftMapController) : OnMapClickListener {
    override fun onMapTap(point: Point) {
        val map = host.mapView.mapboxMap
        val layers = TAP_LAYERS + AircraftMapController.UNIT_LAYER_IDS.flatMap { listOf("$it-pin", "$it-cluster") }
        map.queryRenderedFeatures(
            RenderedQueryGeometry(map.pixelForCoordinate(point)),
            RenderedQueryOptions(layers, null),
        ) { result ->
            val hit = result.value?.firstOrNull()
            if (hit == null) {
                host.onPointTap(point)
                return@queryRenderedFeatures
            }
            val feature = hit.queriedFeature.feature
            val layer = hit.layers.first()
            when {
                feature.getBooleanProperty("cluster") == true ->
                    map.getGeoJsonClusterLeaves(hit.queriedFeature.source, feature, MapCallbacks(host))
                layer.startsWith("mm-") ->
                    host.mileMarkers.firstOrNull { it.id == feature.string("pm") }?.let(host.onMilePostTap)
                else -> tapOf(layer, feature)?.let(host.onTap)
            }
        }
    }

    private fun tapOf(layer: String, feature: Feature): MapTap? = when {
        layer == "aircraft-pin" -> feature.string("hex")?.let(::AircraftTap)
        layer.startsWith("incident") -> feature.string("uuid")?.let(::IncidentTap)
        layer == "cameras-pin" -> feature.getNumberProperty("site")?.let { SiteMarker(it.toInt()) }
        layer.startsWith("lightning") -> feature.getNumberProperty("strike")?.let { StrikeMarker(it.toInt()) }
        layer.startsWith("units") -> feature.string("code")?.let(::UnitTap)
        else -> null
    }

    private fun Feature.string(key: String): String? = if (hasProperty(key)) getStringProperty(key) else null

    companion object {
        /** The marker layers a tap can hit, besides each unit source's pins and clusters. */
        val TAP_LAYERS = listOf(
            "aircraft-pin", "units-focus-pin", "incident-focus", "incidents-dot", "incidents-label",
            "cameras-pin", "lightning-bolt", "lightning-disc", "mm-tens", "mm-miles", "mm-all",
        )
    }
}
