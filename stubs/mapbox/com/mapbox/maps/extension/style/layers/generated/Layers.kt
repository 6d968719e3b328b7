// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

/**
 * These are plain aliases, while the SDK declares these DSL types as interfaces that the layer
 * classes implement.
 */
typealias SymbolLayerDsl = SymbolLayer
typealias CircleLayerDsl = CircleLayer
typealias LineLayerDsl = LineLayer

/** Icons and labels. */
class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    /**
     * Each setter here only stores the value and returns Unit. The SDK's setters return the layer
     * and also apply the value to a style the layer is already in.
     */
    fun iconImage(image: Expression) = set("icon-image", image)
    fun iconOpacity(opacity: Double) = set("icon-opacity", opacity)
    fun iconAllowOverlap(allow: Boolean) = set("icon-allow-overlap", allow)
    fun iconIgnorePlacement(ignore: Boolean) = set("icon-ignore-placement", ignore)
    fun textField(field: Expression) = set("text-field", field)
    fun textFont(fonts: List<String>) = set("text-font", fonts)
    fun textSize(size: Double) = set("text-size", size)
    fun textColor(color: String) = set("text-color", color)
    fun textHaloColor(color: String) = set("text-halo-color", color)
    fun textHaloWidth(width: Double) = set("text-halo-width", width)
    fun textOpacity(opacity: Double) = set("text-opacity", opacity)
    fun textOpacity(opacity: Expression) = set("text-opacity", opacity)
    fun textAllowOverlap(allow: Boolean) = set("text-allow-overlap", allow)
    fun textOffset(offset: List<Double>) = set("text-offset", offset)
    fun textOptional(optional: Boolean) = set("text-optional", optional)
}

/** Circles at points. */
class CircleLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun circleRadius(radius: Double) = set("circle-radius", radius)
    fun circleColor(color: String) = set("circle-color", color)
    fun circleOpacity(opacity: Double) = set("circle-opacity", opacity)
    fun circleOpacity(opacity: Expression) = set("circle-opacity", opacity)
    fun circleStrokeColor(color: String) = set("circle-stroke-color", color)
    fun circleStrokeColor(color: Expression) = set("circle-stroke-color", color)
    fun circleStrokeWidth(width: Double) = set("circle-stroke-width", width)
    fun circleStrokeWidth(width: Expression) = set("circle-stroke-width", width)
    fun circleStrokeOpacity(opacity: Double) = set("circle-stroke-opacity", opacity)
    fun circleStrokeOpacity(opacity: Expression) = set("circle-stroke-opacity", opacity)
}

/** Lines and polygon outlines. */
class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun lineColor(color: String) = set("line-color", color)
    fun lineColor(color: Expression) = set("line-color", color)
    fun lineOpacity(opacity: Double) = set("line-opacity", opacity)
    fun lineOpacity(opacity: Expression) = set("line-opacity", opacity)
    fun lineWidth(width: Double) = set("line-width", width)
    fun lineCap(cap: LineCap) = set("line-cap", cap)
    fun lineJoin(join: LineJoin) = set("line-join", join)
}

/** Filled polygons; its properties are set with setProperty. */
class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Any?): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply { block() }

fun circleLayer(layerId: String, sourceId: String, block: CircleLayerDsl.() -> Any?): CircleLayer =
    CircleLayer(layerId, sourceId).apply { block() }

fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Any?): LineLayer =
    LineLayer(layerId, sourceId).apply { block() }
