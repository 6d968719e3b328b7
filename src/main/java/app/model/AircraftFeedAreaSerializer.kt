/*
 * Converts a feed's search area to and from a serialized object by hand, using the internal
 * generated-serializer API of kotlinx.serialization. The area holds three numbers: lat, lon and
 * radius_nm. The descriptor fixes each key's name and its index from 0 to 2. serialize,
 * deserialize and childSerializers all address elements by those indices, so all four must change
 * together. Every key is required: deserialize records which keys arrived and throws if any is
 * absent.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AircraftFeedAreaSerializer : GeneratedSerializer<AircraftFeedArea> {

    /**
     * The order of the addElement calls sets each key's index. The size argument, 3, must equal
     * the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.AircraftFeed.Area", this, 3).apply {
            addElement("lat", isOptional = false)
            addElement("lon", isOptional = false)
            addElement("radius_nm", isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: AircraftFeedArea) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // All three values are written every time, with no default check, because none of the keys
        // is optional.
        output.encodeDoubleElement(descriptor, 0, value.lat)
        output.encodeDoubleElement(descriptor, 1, value.lon)
        output.encodeDoubleElement(descriptor, 2, value.radiusNm)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AircraftFeedArea {
        var index: Int
        // Bit mask of keys read so far: lat sets 1, lon sets 2 and radius_nm sets 4. A repeated
        // key sets its bit again, and the last value read is kept.
        var seen1 = 0
        // Start values only; a key absent from the input is reported after decoding.
        var lat = 0.0
        var lon = 0.0
        var radiusNm = 0.0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        while (true) {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    lat = input.decodeDoubleElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    lon = input.decodeDoubleElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    radiusNm = input.decodeDoubleElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                // DECODE_DONE ends the object. Any other index outside 0 to 2 throws
                // UnknownFieldException.
                DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        if ((seen1 and 7) != 7) throwMissingFieldException(seen1, 7, descriptor)
        return AircraftFeedArea(lat, lon, radiusNm)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // PluginGeneratedSerialDescriptor takes its element descriptors from this array, so entry
        // i must match index i of the descriptor.
        return arrayOf(Double.serializer(), Double.serializer(), Double.serializer())
    }

}
