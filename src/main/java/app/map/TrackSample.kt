package app.map

/**
 * lat and lon are always present; alt and gs may be null.
 */
internal data class TrackSample(
    val t: Long,
    val lat: Double,
    val lon: Double,
    val alt: Double?,
    val gs: Double?,
)
