/*
 * Reads and writes IncidentUnit as a five-element structure: a required "name" plus optional
 * nullable "status", "responded", "first_seen_at" and "last_change_at". The order of the
 * addElement calls fixes the element indices. The when branches in deserialize and the mask bits
 * 1, 2, 4, 8 and 16 both depend on those indices, so all three must change together. Decoding
 * hands the mask to IncidentUnit's mask-taking constructor. That constructor throws a
 * missing-field error when bit 1 is absent and sets to null any optional field whose bit is clear.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IncidentUnitSerializer : GeneratedSerializer<IncidentUnit> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.ralmevan.angelesintel.data.model.IncidentUnit", this, 5).apply {
            // Passing false marks name as required. A missing name is reported by the constructor,
            // not by the read loop.
            addElement("name", false)
            addElement("status", true)
            addElement("responded", true)
            addElement("first_seen_at", true)
            addElement("last_change_at", true)
        }

    override fun serialize(encoder: Encoder, value: IncidentUnit) = encoder.encodeStructure(descriptor) {
        // name is non-null, so it is always written, with no check for defaults.
        encodeStringElement(descriptor, 0, value.name)
        if(shouldEncodeElementDefault(descriptor, 1) || value.status != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.status)
        }
        if(shouldEncodeElementDefault(descriptor, 2) || value.responded != null) {
            encodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), value.responded)
        }
        if(shouldEncodeElementDefault(descriptor, 3) || value.firstSeenAt != null) {
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.firstSeenAt)
        }
        if(shouldEncodeElementDefault(descriptor, 4) || value.lastChangeAt != null) {
            encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.lastChangeAt)
        }
    }

    /**
     * Every element seen adds its own bit to seen, so the order of keys in the input does not
     * matter.
     */
    override fun deserialize(decoder: Decoder): IncidentUnit = decoder.decodeStructure(descriptor) {
        var name: String? = null; var status: String? = null; var responded: Boolean? = null; var first_seen_at: String? = null; var last_change_at: String? = null; var seen: Int = 0; var inputLoop = true
        while(inputLoop) {
            val idx = decodeElementIndex(descriptor)
            if(idx != CompositeDecoder.DECODE_DONE) {
                when (idx) {
                    // Example: input with only name and responded gives seen = 1 or 4 = 5, so
                    // status and both timestamps end up null.
                    0 -> {name = decodeStringElement(descriptor, 0); seen = seen or 1}
                    1 -> {status = decodeNullableSerializableElement(descriptor, 1, String.serializer(), status); seen = seen or 2}
                    2 -> {responded = decodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), responded); seen = seen or 4}
                    3 -> {first_seen_at = decodeNullableSerializableElement(descriptor, 3, String.serializer(), first_seen_at); seen = seen or 8}
                    4 -> {last_change_at = decodeNullableSerializableElement(descriptor, 4, String.serializer(), last_change_at); seen = seen or 16}
                    else -> throw UnknownFieldException(idx)
                }
            }
            else {inputLoop = false}
        }
        // The constructor checks bit 1 before using name, so input without "name" throws a
        // missing-field exception that names this descriptor.
        IncidentUnit(seen, name, status, responded, first_seen_at, last_change_at)
    }

    /**
     * Slot 0 is the only non-nullable serializer, matching the required name.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable, Boolean.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
}
