package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Defaults to null, not an empty map, when the aircraft field is absent.
 */
@Serializable(with = AircraftHistorySerializer::class)
data class AircraftHistory(
    val aircraft: Map<String, Track>? = null,
) {
    /** Builds a history from decoded values; [aircraft] is kept only if bit 1 of [seen] is set. */
    constructor(seen: Int, aircraft: Map<String, Track>?) : this(
        if ((seen and 1) == 0) null else aircraft,
    )

    /** Element serializers by field index, used by AircraftHistorySerializer. */
    companion object {
        val childSerializers = arrayOf<KSerializer<*>>(MapSerializer(String.serializer(), Track.serializer()))
    }
}
