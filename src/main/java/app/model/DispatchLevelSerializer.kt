/*
 * Converts DispatchLevel to and from a structure of three elements with keys value, date and
 * as_of, so encoded data uses the snake_case key for asOf. Element indices 0, 1 and 2 must mean
 * the same field in the descriptor, childSerializers, serialize and deserialize. Every element is
 * optional. Writing skips a field still at its default unless the format asks for defaults.
 * Reading fills absent keys with the defaults the data class declares.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DispatchLevelSerializer : GeneratedSerializer<DispatchLevel> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.ralmevan.angelesintel.data.model.DispatchLevel") {
        element("value", String.serializer().descriptor, listOf<Annotation>(), true)
        element("date", String.serializer().nullable.descriptor, listOf<Annotation>(), true)
        element("as_of", String.serializer().nullable.descriptor, listOf<Annotation>(), true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: DispatchLevel) {
        val rawEncoder = encoder.beginStructure(descriptor)
        // Example: with a format that does not encode defaults, DispatchLevel() writes an empty
        // structure, and DispatchLevel("x") writes only value.
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 0) || value.value != "") rawEncoder.encodeStringElement(descriptor, 0, value.value)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 1) || value.date != null) rawEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.date)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 2) || value.asOf != null) rawEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.asOf)
        rawEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DispatchLevel {
        val rawDecoder = decoder.beginStructure(descriptor)
        var decodingIndex: Int

        // Fields consumed at indices in [0..2]
        var value = ""
        var date: String? = null
        var asOf: String? = null

        var loop = true
        while (loop) {
            // decodeElementIndex returns the index of the next element present, or -1 once the
            // structure ends; an index outside 0..2 is rejected.
            when (rawDecoder.decodeElementIndex(descriptor).also { decodingIndex = it }) {
                -1 -> loop = false
                0 -> value = rawDecoder.decodeStringElement(descriptor, 0)
                1 -> date = rawDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), date)
                2 -> asOf = rawDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), asOf)
                else -> throw SerializationException("An unknown field for index $decodingIndex")
            }
        }
        rawDecoder.endStructure(descriptor)
        // Keys never read keep their initial values, which match the data class defaults.
        return DispatchLevel(value = value!!, date = date, asOf = asOf)
    }
}
