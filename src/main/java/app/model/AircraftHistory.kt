package app.model

import kotlinx.serialization.Serializable

/**
 * Defaults to null, not an empty map, when the aircraft field is absent.
 */
@Serializable
data class AircraftHistory(
    val aircraft: Map<String, Track>? = null,
)
