// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import com.mapbox.common.TilesetDescriptor

/** Which tiles of a style an offline region needs. */
data class TilesetDescriptorOptions(val styleUri: String, val minZoom: Int, val maxZoom: Int)

/** Builds the tile set descriptions that a [com.mapbox.common.TileStore] region is loaded with. */
class OfflineManager {
    fun createTilesetDescriptor(options: TilesetDescriptorOptions): TilesetDescriptor =
        TilesetDescriptor(options.styleUri, options.minZoom, options.maxZoom)
}
