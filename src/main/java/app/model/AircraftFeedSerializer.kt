/*
 * Converts the top-level aircraft feed object to and from its serialized form by hand. It
 * delegates nested values to FeedStatusSerializer, AircraftFeedAreaSerializer and a list of
 * AircraftSerializer. The descriptor declares nine keys, all optional, at indices 0 to 8.
 * serialize, deserialize and childSerializers refer to elements by those indices. On encoding,
 * null fields are dropped unless the format asks for defaults. On decoding, an absent key leaves
 * its field null, and no key is required. A nested serializer that throws, such as the area
 * serializer on an incomplete area, fails the whole feed.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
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
object AircraftFeedSerializer : GeneratedSerializer<AircraftFeed> {

    /**
     * Nine elements, all marked optional, so deserialize performs no missing-field check.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.AircraftFeed", this, 9).apply {
            addElement("updated_at", isOptional = true)
            addElement("poll_interval_s", isOptional = true)
            addElement("attribution", isOptional = true)
            addElement("license", isOptional = true)
            addElement("source", isOptional = true)
            addElement("feed_status", isOptional = true)
            addElement("contributors", isOptional = true)
            addElement("aircraft", isOptional = true)
            addElement("area", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: AircraftFeed) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Elements 6 and 7 use list serializers of String and Aircraft here, in deserialize and in
        // childSerializers. They must stay aligned with this descriptor's indices.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.updatedAt != null) {
            // Reached only when the value is non-null or the format asks for defaults. With Json
            // the second case follows encodeDefaults. So with encodeDefaults off, a feed whose
            // only non-null field is aircraft writes just the aircraft key.
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.updatedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.pollIntervalS != null) {
            output.encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.pollIntervalS)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.attribution != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.attribution)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.license != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.license)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.source != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.source)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.feedStatus != null) {
            // feed_status is written as whatever nested shape FeedStatusSerializer defines.
            output.encodeNullableSerializableElement(descriptor, 5, FeedStatusSerializer, value.feedStatus)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.contributors != null) {
            output.encodeNullableSerializableElement(descriptor, 6, ListSerializer(String.serializer()), value.contributors)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.aircraft != null) {
            // Each list item is written by AircraftSerializer, so the item shape is set there and
            // not here.
            output.encodeNullableSerializableElement(descriptor, 7, ListSerializer(AircraftSerializer), value.aircraft)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.area != null) {
            // area is written as a nested object of three numbers through
            // AircraftFeedAreaSerializer.
            output.encodeNullableSerializableElement(descriptor, 8, AircraftFeedAreaSerializer, value.area)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AircraftFeed {
        var index: Int
        // Bit mask of keys read, one bit per index (1 shl index): 1 for updated_at up to 256 for
        // area.
        var seen1 = 0
        // Each field starts null, and that null is what the result holds for any key the input
        // lacks.
        var updatedAt: String? = null
        var pollIntervalS: Double? = null
        var attribution: String? = null
        var license: String? = null
        var source: String? = null
        var feedStatus: FeedStatus? = null
        var contributors: List<String>? = null
        var aircraft: List<Aircraft>? = null
        var area: AircraftFeedArea? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        while (true) {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    // The serializer is made nullable by this call, so a JSON null here gives the
                    // same null as an absent key.
                    updatedAt = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), updatedAt)
                    seen1 = seen1 or 1
                }
                1 -> {
                    pollIntervalS = input.decodeNullableSerializableElement(descriptor, 1, Double.serializer(), pollIntervalS)
                    seen1 = seen1 or 2
                }
                2 -> {
                    attribution = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), attribution)
                    seen1 = seen1 or 4
                }
                3 -> {
                    license = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), license)
                    seen1 = seen1 or 8
                }
                4 -> {
                    source = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), source)
                    seen1 = seen1 or 16
                }
                5 -> {
                    feedStatus = input.decodeNullableSerializableElement(descriptor, 5, FeedStatusSerializer, feedStatus)
                    seen1 = seen1 or 32
                }
                6 -> {
                    contributors = input.decodeNullableSerializableElement(descriptor, 6, ListSerializer(String.serializer()), contributors)
                    seen1 = seen1 or 64
                }
                7 -> {
                    // Each element of the aircraft array is decoded by AircraftSerializer. An
                    // element that serializer rejects fails the whole feed decode.
                    aircraft = input.decodeNullableSerializableElement(descriptor, 7, ListSerializer(AircraftSerializer), aircraft)
                    seen1 = seen1 or 128
                }
                8 -> {
                    // If the area object lacks lat, lon or radius_nm, AircraftFeedAreaSerializer
                    // throws. The exception leaves this method and no feed is returned.
                    area = input.decodeNullableSerializableElement(descriptor, 8, AircraftFeedAreaSerializer, area)
                    seen1 = seen1 or 256
                }
                // DECODE_DONE ends the object. Any index other than 0 to 8 throws
                // UnknownFieldException.
                DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only an empty aircraft array sets bit 128. It returns a feed whose
        // aircraft is an empty list and whose other eight fields are null.
        return AircraftFeed(updatedAt, pollIntervalS, attribution, license, source, feedStatus, contributors, aircraft, area)
    }

    /**
     * AircraftFeed is not generic, so there are no type-parameter serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // PluginGeneratedSerialDescriptor reads element descriptors from this array. Entry i must
        // therefore be the nullable form of the serializer used for index i in serialize and
        // deserialize.
        return arrayOf(String.serializer().nullable, Double.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, FeedStatusSerializer.nullable, ListSerializer(String.serializer()).nullable, ListSerializer(AircraftSerializer).nullable, AircraftFeedAreaSerializer.nullable)
    }

}
