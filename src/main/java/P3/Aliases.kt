// Joins the minified names of package P3 to the real libraries; its Mapbox members are left to the Mapbox stand-in.
package P3

import com.mapbox.maps.plugin.gestures.gestures

object a_2 {
    /** symbolLayer(layerId, sourceId) { block } (Mapbox stand-in) */
    @JvmStatic fun V(layerId: String, sourceId: String, block: com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl.() -> Any?) =
        com.mapbox.maps.extension.style.layers.generated.symbolLayer(layerId, sourceId, block)

    /** mapView.gestures (Mapbox stand-in) */
    @JvmStatic fun C(mapView: com.mapbox.maps.MapView) = mapView.gestures

    /** listOf(element) */
    @JvmStatic fun <T> M(element: T): List<T> = listOf(element)

    /** R8 outline: throw IllegalStateException(message) */
    @JvmStatic fun Y(message: String): Nothing = throw IllegalStateException(message)
}
