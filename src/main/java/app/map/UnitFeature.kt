/*
 * Immutable marker data for one unit, compared by value.
 */
package app.map

data class UnitFeature(
    val code: String, val lat: Double, val lon: Double, val img: String, val moving: Boolean,
    val halo: Boolean,
)
