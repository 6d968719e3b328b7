/*
 * A run of mutable points with a step and an optional band.
 */
package app.map

import com.mapbox.geojson.Point

data class Run(
    val band: Int?,
    val step: Int,
    val coords: MutableList<Point>,
)
