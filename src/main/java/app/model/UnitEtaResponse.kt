/*
 * Holds a nullable nearest value and a list of UnitEta. Its mask constructor restores the defaults
 * for fields that were absent from the input.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = UnitEtaResponseSerializer::class)
data class UnitEtaResponse (
    val nearest: Int? = null,
    val units: List<UnitEta> = emptyList(),
) {
    /** Deserialization constructor: a field whose bit is missing from [seen] takes its default. */
    constructor(seen: Int, nearest: Int?, units: List<UnitEta>?) : this(
        if ((seen and 1) == 0) null else nearest,
        if ((seen and 2) == 0) emptyList() else units!!,
    )

    companion object {
        // Slot 0 is null because nearest uses Int's built-in serializer. Slot 1 is the list
        // serializer that is shared by reading and writing.
        val childSerializers = arrayOf<KSerializer<*>?>(
            null, ListSerializer(UnitEtaSerializer)
        )
    }
}
