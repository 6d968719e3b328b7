package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** A unit attached to an incident. */
@Serializable(with = IncidentUnitSerializer::class)
data class IncidentUnit(
    val name: String,
    val status: String? = null,
    val responded: Boolean? = null,
    val firstSeenAt: String? = null,
    val lastChangeAt: String? = null,
) {
    /** Deserialization constructor: [name] is required, other fields whose bit is missing from [seen] stay null. */
    @OptIn(InternalSerializationApi::class)
    constructor(
        seen: Int,
        name: String?,
        status: String?,
        responded: Boolean?,
        firstSeenAt: String?,
        lastChangeAt: String?,
    ) : this(
        kotlin.run {
            // Bit 1 belongs to name. When it is clear, this throws a missing-field error before
            // the !! below can run.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, IncidentUnitSerializer.descriptor)
            }
            // This is non-null whenever bit 1 is set, because the serializer sets that bit only
            // after decoding a string.
            name!!
        },
        if ((seen and 2) == 0) null else status,
        if ((seen and 4) == 0) null else responded,
        if ((seen and 8) == 0) null else firstSeenAt,
        if ((seen and 16) == 0) null else lastChangeAt,
    )

    /** True when the unit's status is "assigned". */
    val isAssigned: Boolean get() = status == "assigned"
}
