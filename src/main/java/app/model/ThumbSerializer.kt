/*
 * Serializer for PlanespottersResponse.Thumb, which has a single optional, nullable src element.
 * Encoding leaves out src when it is null, unless the format requests defaults. Decoding reads src
 * when present, accepts an explicit null, and otherwise leaves it null. Any index other than 0
 * raises UnknownFieldException.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ThumbSerializer : GeneratedSerializer<PlanespottersResponse.Thumb> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.PlanespottersResponse.Thumb", this, 1).apply {
            addElement("src", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: PlanespottersResponse.Thumb) {
        val output = encoder.beginStructure(descriptor)
        // When defaults are requested, a null src is written as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.src != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.src)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlanespottersResponse.Thumb {
        val input = decoder.beginStructure(descriptor)
        var src: String? = null
        var decodeMask = 0
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // Bit 1 records that src was seen, so both an explicit null and an absent src end
                // up as null.
                0 -> { src = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), src); decodeMask = decodeMask or 1 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // src starts as null, so when bit 1 is unset the constructor receives null either way.
        return PlanespottersResponse.Thumb(if (decodeMask and 1 != 0) src else null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // A single nullable String serializer, matching index 0.
        return arrayOf(String.serializer().nullable)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
