/*
 * Serializer for BannerCount with two optional elements: key at index 0 and count at index 1.
 * Encoding leaves out any field still at its default unless the format asks for defaults. Decoding
 * loops over element indexes until DECODE_DONE and records each element it sees in a bit mask.
 * Elements that never appear fall back to the empty-string and zero defaults.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object BannerCountSerializer : GeneratedSerializer<BannerCount> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.BannerCount", this, 2).apply {
            addElement("key", isOptional = true)
            addElement("count", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: BannerCount) {
        val output = encoder.beginStructure(descriptor)
        // Key is written when the format requests defaults or when it differs from the empty
        // default, so BannerCount("", 0) with defaults off encodes as an empty object.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.key != "") {
            output.encodeStringElement(descriptor, 0, value.key)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.count != 0) {
            output.encodeIntElement(descriptor, 1, value.count)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BannerCount {
        val input = decoder.beginStructure(descriptor)
        var key: String? = null
        var count = 0
        // Bit 1 marks key as seen and bit 2 marks count as seen; for input holding only count, the
        // mask ends as 2.
        var decodeMask = 0
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { key = input.decodeStringElement(descriptor, 0); decodeMask = decodeMask or 1 }
                1 -> { count = input.decodeIntElement(descriptor, 1); decodeMask = decodeMask or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // key!! is reached only when bit 1 is set, and in that case key holds a decoded non-null
        // string; otherwise the empty default is used.
        return BannerCount(if (decodeMask and 1 != 0) key!! else "", if (decodeMask and 2 != 0) count else 0)
    }

    /**
     * Element serializers are listed in descriptor index order, key then count.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
