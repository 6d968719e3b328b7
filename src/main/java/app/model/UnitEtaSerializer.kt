/*
 * Converts UnitEta to and from its serialized object by hand, using the internal
 * generated-serializer API of kotlinx.serialization. The descriptor fixes six optional keys at
 * indices 0 to 5, and serialize, deserialize and childSerializers all rely on that order. On
 * encoding, each field equal to its class default is left out unless the format asks for defaults.
 * On decoding, the locals start at those same defaults, so an absent key keeps its default. code
 * and off_network are handled as non-nullable values; the other four fields are nullable.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UnitEtaSerializer : GeneratedSerializer<UnitEta> {

    /**
     * Six elements, all marked optional, so no key is required when decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.UnitEta", this, 6).apply {
            addElement("code", isOptional = true)
            addElement("eta_sec", isOptional = true)
            addElement("reason", isOptional = true)
            addElement("off_network", isOptional = true)
            addElement("source", isOptional = true)
            addElement("station", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: UnitEta) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // code and off_network are compared with their class defaults rather than with null. For
        // example, with Json encodeDefaults off, a UnitEta whose only non-default field is station
        // writes just the station key.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.code != "") {
            // code is written as a plain string element, never as null, because the property is
            // non-nullable.
            output.encodeStringElement(descriptor, 0, value.code)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.etaSec != null) {
            output.encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.etaSec)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.reason != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.reason)
        }
        // Written only when true, unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.offNetwork) {
            output.encodeBooleanElement(descriptor, 3, value.offNetwork)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.source != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.source)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.station != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.station)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UnitEta {
        var index: Int
        // Bit mask of keys read, one bit per index: 1 for code up to 32 for station.
        var seen1 = 0
        // Absent fields keep the class defaults.
        var code = ""
        var etaSec: Double? = null
        var reason: String? = null
        var offNetwork = false
        var source: String? = null
        var station: String? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        while (true) {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    // code and off_network are read with non-nullable string and boolean decoders.
                    // Unlike the other four keys, they expect a string and a boolean value in the
                    // input rather than null.
                    code = input.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    // Because the serializer is nullable here, a JSON null for eta_sec gives the
                    // same null as an absent key.
                    etaSec = input.decodeNullableSerializableElement(descriptor, 1, Double.serializer(), etaSec)
                    seen1 = seen1 or 2
                }
                2 -> {
                    reason = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), reason)
                    seen1 = seen1 or 4
                }
                3 -> {
                    offNetwork = input.decodeBooleanElement(descriptor, 3)
                    seen1 = seen1 or 8
                }
                4 -> {
                    source = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), source)
                    seen1 = seen1 or 16
                }
                5 -> {
                    station = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), station)
                    seen1 = seen1 or 32
                }
                // DECODE_DONE ends the object. Any index other than 0 to 5 throws
                // UnknownFieldException.
                DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only code and off_network true returns a UnitEta with that code,
        // offNetwork true, and null for the other four fields.
        return UnitEta(code, etaSec, reason, offNetwork, source, station)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow descriptor indices. Only code and off_network are non-nullable, matching
        // the string and boolean element calls in serialize and deserialize.
        return arrayOf(String.serializer(), Double.serializer().nullable, String.serializer().nullable, Boolean.serializer(), String.serializer().nullable, String.serializer().nullable)
    }

}
