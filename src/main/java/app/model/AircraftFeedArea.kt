package app.model

import kotlinx.serialization.Serializable

/** The area an [AircraftFeed] covers: a centre and a radius in nautical miles. */
@Serializable(with = AircraftFeedAreaSerializer::class)
data class AircraftFeedArea(
    val lat: Double,
    val lon: Double,
    val radiusNm: Double,
)
