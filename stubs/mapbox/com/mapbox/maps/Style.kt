// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

/**
 * What a style holds, kept by id: its sources, its layers in drawing order (first is bottom) and
 * its images. Nothing is drawn.
 */
open class MapboxStyleManager {
    private val sourceMap = LinkedHashMap<String, Source>()
    private val layerList = ArrayList<Layer>()
    private val imageMap = LinkedHashMap<String, Bitmap>()

    val sources: Map<String, Source> get() = sourceMap
    val layers: List<Layer> get() = layerList
    val images: Map<String, Bitmap> get() = imageMap

    /** Adds or replaces an image. */
    fun addImage(imageId: String, image: Bitmap) {
        imageMap[imageId] = image
    }

    fun hasStyleImage(imageId: String): Boolean = imageId in imageMap

    fun getStyleImage(imageId: String): Bitmap? = imageMap[imageId]

    fun styleSourceExists(sourceId: String): Boolean = sourceId in sourceMap

    fun styleLayerExists(layerId: String): Boolean = layerList.any { it.layerId == layerId }

    fun getSource(sourceId: String): Source? = sourceMap[sourceId]

    fun getLayer(layerId: String): Layer? = layerList.firstOrNull { it.layerId == layerId }

    /** Adds a source; an id that is taken is an error, as in a real style. */
    fun addStyleSource(source: Source) {
        require(source.sourceId !in sourceMap) { "Source ${source.sourceId} already exists" }
        sourceMap[source.sourceId] = source
    }

    /** Adds a layer on top; an id that is taken is an error, as in a real style. */
    fun addStyleLayer(layer: Layer) {
        require(!styleLayerExists(layer.layerId)) { "Layer ${layer.layerId} already exists" }
        layerList.add(layer)
    }
}

/** A loaded style. It is loaded as soon as it is asked for. */
class Style(val styleURI: String) : MapboxStyleManager() {
    fun isStyleLoaded(): Boolean = true

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
