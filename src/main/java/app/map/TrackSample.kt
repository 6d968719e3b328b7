/*
 * Holds one timestamped track position with optional alt and gs; the extra properties copy
 * constructor values.
 */
package app.map

data class TrackSample(
    val t: Long,
    val lat: Double,
    val lon: Double,
    val alt: Double?,
    val gs: Double?,
) {
    val time: Long = t
    val timeMs: Long = t
    val latitude: Double = lat
    val longitude: Double = lon
    val altitude: Double? = alt
}
