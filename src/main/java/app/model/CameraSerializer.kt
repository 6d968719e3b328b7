/*
 * Serializer for Camera over five elements: id, name, lat, lon and last_frame_ts, the last of
 * which maps to lastFrameTs. id, lat and lon are always written. Name and the timestamp are
 * written only when they are non-default or when the format asks for defaults. Decoding collects
 * each element as it arrives and tracks presence in a bit mask. It throws when a required element
 * never appeared.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CameraSerializer : GeneratedSerializer<Camera> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.Camera", this, 5).apply {
            addElement("id", isOptional = false)
            addElement("name", isOptional = true)
            addElement("lat", isOptional = false)
            addElement("lon", isOptional = false)
            addElement("last_frame_ts", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: Camera) {
        val output = encoder.beginStructure(descriptor)
        // id, lat and lon have no defaults, so they are encoded unconditionally.
        output.encodeStringElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            output.encodeStringElement(descriptor, 1, value.name)
        }
        output.encodeDoubleElement(descriptor, 2, value.lat)
        output.encodeDoubleElement(descriptor, 3, value.lon)
        // A null timestamp is left out unless defaults are requested, in which case an explicit
        // null is written.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.lastFrameTs != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.lastFrameTs)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Camera {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var name = ""
        var lat: Double? = null
        var lon: Double? = null
        var lastFrameTs: Long? = null
        // Bits 1, 2, 4, 8 and 16 correspond to element indexes 0 through 4.
        var decodeMask = 0
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { id = input.decodeStringElement(descriptor, 0); decodeMask = decodeMask or 1 }
                1 -> { name = input.decodeStringElement(descriptor, 1); decodeMask = decodeMask or 2 }
                2 -> { lat = input.decodeDoubleElement(descriptor, 2); decodeMask = decodeMask or 4 }
                3 -> { lon = input.decodeDoubleElement(descriptor, 3); decodeMask = decodeMask or 8 }
                // An explicit JSON null is accepted here and still sets bit 16.
                4 -> { lastFrameTs = input.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), lastFrameTs); decodeMask = decodeMask or 16 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // id, lat and lon are required
        if ((decodeMask and 13) != 13) {
            // 13 combines bits 1, 4 and 8, for id, lat and lon. A mask of 5 (id and lat only)
            // fails here, and the exception names the missing elements using the descriptor.
            throwMissingFieldException(decodeMask, 13, descriptor)
        }
        // Past the mask check, id, lat and lon have all been assigned, so the !! operators do not
        // throw; an absent name or timestamp takes its declared default.
        return Camera(id!!, if (decodeMask and 2 != 0) name else "", lat!!, lon!!, if (decodeMask and 16 != 0) lastFrameTs else null)
    }

    /**
     * Listed in element index order, with the timestamp as the only nullable serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), Double.serializer(), Double.serializer(), Long.serializer().nullable)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
