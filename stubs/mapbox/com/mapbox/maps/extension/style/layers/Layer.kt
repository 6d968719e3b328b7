// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.PropertyValue
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

/**
 * A style layer drawing one source. Every property set on it is kept by its style-spec name
 * ("circle-radius", "text-field", "filter", "visibility", "minzoom", ...), in [properties].
 */
abstract class Layer(val layerId: String, val sourceId: String) {
    private val values = LinkedHashMap<String, Any?>()

    val properties: Map<String, Any?> get() = values

    fun getProperty(name: String): Any? = values[name]

    fun setProperty(property: PropertyValue) {
        values[property.propertyName] = property.value
    }

    protected fun set(name: String, value: Any?) {
        values[name] = value
    }

    /** Features drawn must pass this; null draws all. */
    var filter: Expression?
        get() = values["filter"] as? Expression
        set(value) { values["filter"] = value }

    fun filter(filter: Expression) {
        this.filter = filter
    }

    val visibility: Visibility? get() = values["visibility"] as? Visibility

    fun visibility(visibility: Visibility) {
        values["visibility"] = visibility
    }

    /** Zoom range in which the layer is drawn. */
    val minZoom: Double? get() = (values["minzoom"] as? Number)?.toDouble()
    val maxZoom: Double? get() = (values["maxzoom"] as? Number)?.toDouble()

    override fun toString(): String = "${javaClass.simpleName}($layerId <- $sourceId, $values)"
}

/** Adds [layer] on top of the style's layers. */
fun MapboxStyleManager.addLayer(layer: Layer) = addStyleLayer(layer)

fun MapboxStyleManager.getLayer(layerId: String): Layer? = getLayer(layerId)

/** The layer if it exists and is a [T]; otherwise null, with an error logged. */
inline fun <reified T : Layer> MapboxStyleManager.getLayerAs(layerId: String): T? {
    val layer = getLayer(layerId)
    if (layer !is T) {
        MapboxLogger.logE("Mbgl-LayerUtils", "Given layerId = $layerId is not requested type in Layer")
        return null
    }
    return layer
}
