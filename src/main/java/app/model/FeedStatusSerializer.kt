/*
 * Reads and writes FeedStatus as a structure with two optional nullable strings, "state" at index
 * 0 and "message" at index 1. When writing, a null element is left out unless the format asks for
 * defaults. When reading, each element found sets bit 1 or bit 2 in a mask. The mask goes to
 * FeedStatus's three-argument constructor, which keeps a value only when its bit is set.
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
object FeedStatusSerializer : GeneratedSerializer<FeedStatus> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.ralmevan.angelesintel.data.model.AircraftFeed.FeedStatus", this, 2).apply {
            addElement("state", true)
            addElement("message", true)
        }

    /**
     * Example: FeedStatus("ok", null) writes only "state" when defaults are not requested.
     */
    override fun serialize(encoder: Encoder, value: FeedStatus) = encoder.encodeStructure(descriptor) {
        if(shouldEncodeElementDefault(descriptor, 0) || value.state != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.state)
        }
        if(shouldEncodeElementDefault(descriptor, 1) || value.message != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        }
    }

    override fun deserialize(decoder: Decoder): FeedStatus = decoder.decodeStructure(descriptor) {
        // seen starts at 0, so an empty structure yields FeedStatus(null, null).
        var state: String? = null; var message: String? = null; var seen: Int = 0; var inputLoop = true
        while(inputLoop) {
            val idx = decodeElementIndex(descriptor)
            // Any index other than 0, 1 or done throws UnknownFieldException.
            if(idx != CompositeDecoder.DECODE_DONE) {
                when (idx) {
                    // The bit is set even when the decoded value is null, so an explicit null
                    // still counts as present.
                    0 -> {state = decodeNullableSerializableElement(descriptor, 0, String.serializer(), state); seen = seen or 1}
                    1 -> {message = decodeNullableSerializableElement(descriptor, 1, String.serializer(), message); seen = seen or 2}
                    else -> throw UnknownFieldException(idx)
                }
            }
            else {inputLoop = false}
        }
        // The mask is passed between state and message to match the three-argument constructor,
        // not the primary one.
        FeedStatus(state, seen, message)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)
}
