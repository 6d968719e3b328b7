// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Geometry
import com.mapbox.maps.WebMercator
import kotlin.math.floor
import kotlin.math.pow

/** The tiles of one style between two zoom levels, as an offline region asks for them. */
data class TilesetDescriptor(val styleUri: String, val minZoom: Int, val maxZoom: Int)

/** What a tile region covers: an area and the tile sets to fetch for it. */
data class TileRegionLoadOptions(val geometry: Geometry?, val descriptors: List<TilesetDescriptor>)

/** A stored offline region: how many tiles it needs and how many it holds. */
data class TileRegion(
    val id: String,
    val requiredResourceCount: Long,
    val completedResourceCount: Long,
    val completedResourceSize: Long,
)

data class TileRegionError(val message: String)

fun interface TileRegionCallback {
    fun run(region: Expected<TileRegionError, TileRegion>)
}

fun interface TileRegionsCallback {
    fun run(regions: Expected<TileRegionError, List<TileRegion>>)
}

/**
 * Offline tile storage, kept in memory. A download completes at once (there is no network): the
 * region is stored with all of its tiles counted as done, and the callback gets it.
 */
class TileStore private constructor() {
    private val regions = LinkedHashMap<String, TileRegion>()
    private val options = LinkedHashMap<String, TileRegionLoadOptions>()

    /** The options each stored region was loaded with, by region id. */
    val loadOptions: Map<String, TileRegionLoadOptions> get() = options

    fun loadTileRegion(id: String, loadOptions: TileRegionLoadOptions, callback: TileRegionCallback): Cancelable {
        val count = loadOptions.descriptors.sumOf { tileCount(loadOptions.geometry, it) }
        val region = TileRegion(id, count, count, 0L)
        regions[id] = region
        options[id] = loadOptions
        callback.run(Expected.value(region))
        return Cancelable {}
    }

    fun getAllTileRegions(callback: TileRegionsCallback) {
        callback.run(Expected.value(regions.values.toList()))
    }

    fun removeTileRegion(id: String) {
        regions.remove(id)
        options.remove(id)
    }

    /** Removes the region and hands it to [callback], or an error if there was none. */
    fun removeTileRegion(id: String, callback: TileRegionCallback) {
        val removed = regions.remove(id)
        options.remove(id)
        callback.run(
            if (removed != null) Expected.value(removed) else Expected.error(TileRegionError("no tile region $id"))
        )
    }

    companion object {
        @JvmStatic fun create(): TileStore = TileStore()

        /** Number of 512 px tiles covering the geometry's bounding box at each zoom of [d]. */
        private fun tileCount(geometry: Geometry?, d: TilesetDescriptor): Long {
            val points = geometry?.let { WebMercator.points(it) } ?: return 0L
            if (points.isEmpty()) return 0L
            val xs = points.map { WebMercator.x(it.longitude()) }
            val ys = points.map { WebMercator.y(it.latitude()) }
            var total = 0L
            for (z in d.minZoom..d.maxZoom) {
                val n = 2.0.pow(z)
                val x0 = floor(xs.min() * n).toLong()
                val x1 = floor((xs.max() * n).coerceAtMost(n - 1e-9)).toLong()
                val y0 = floor(ys.min() * n).toLong()
                val y1 = floor((ys.max() * n).coerceAtMost(n - 1e-9)).toLong()
                total += (x1 - x0 + 1) * (y1 - y0 + 1)
            }
            return total
        }
    }
}
