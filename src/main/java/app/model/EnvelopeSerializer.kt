/*
 * Converts Envelope<T> to and from a structure of two elements, available and units. Each unit is
 * handled by the element serializer given at construction. Because Envelope is generic, one
 * serializer instance exists per element type, and each builds its own descriptor and
 * ListSerializer from that element serializer. Writing skips available when it is false and units
 * when it is empty, unless the format encodes defaults. Reading restores those same defaults for
 * missing keys.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class EnvelopeSerializer<T>(private val elementSerializer: KSerializer<T>) : GeneratedSerializer<Envelope<T>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.ralmevan.angelesintel.data.model.Envelope") {
        element("available", Boolean.serializer().descriptor, listOf<Annotation>(), true)
        element("units", ListSerializer(elementSerializer).descriptor, listOf<Annotation>(), true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), ListSerializer(elementSerializer))
    /**
     * Exposes the element serializer as the serializer for the single type parameter T.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf(elementSerializer)

    override fun serialize(encoder: Encoder, value: Envelope<T>) {
        val rawEncoder = encoder.beginStructure(descriptor)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 0) || value.available) rawEncoder.encodeBooleanElement(descriptor, 0, value.available)
        // Any empty list equals emptyList() under list equality, so an empty units list of any
        // implementation is omitted.
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 1) || value.units != emptyList<T>()) rawEncoder.encodeSerializableElement(descriptor, 1, ListSerializer(elementSerializer), value.units)
        rawEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Envelope<T> {
        val rawDecoder = decoder.beginStructure(descriptor)
        var decodingIndex: Int

        // Fields consumed at indices in [0..1]
        var available = false
        var units: List<T>? = null

        var loop = true
        while (loop) {
            when (rawDecoder.decodeElementIndex(descriptor).also { decodingIndex = it }) {
                -1 -> loop = false
                0 -> available = rawDecoder.decodeBooleanElement(descriptor, 0)
                1 -> units = rawDecoder.decodeSerializableElement(descriptor, 1, ListSerializer(elementSerializer), units)
                else -> throw SerializationException("An unknown field for index $decodingIndex")
            }
        }
        rawDecoder.endStructure(descriptor)
        // If the units key is never read, units stays null and becomes an empty list; a missing
        // available key leaves it false.
        return Envelope(available = available!!, units = units ?: emptyList())
    }
}
