// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager

/** A style source, kept by its id. */
abstract class Source(val sourceId: String)

fun MapboxStyleManager.addSource(source: Source) = addStyleSource(source)

/** The source if it exists and is a [T]; otherwise null, with an error logged. */
inline fun <reified T : Source> MapboxStyleManager.getSourceAs(sourceId: String): T? {
    val source = getSource(sourceId)
    if (source !is T) {
        MapboxLogger.logE("Mbgl-SourceUtils", "Given sourceId = $sourceId is not requested type in Source")
        return null
    }
    return source
}
