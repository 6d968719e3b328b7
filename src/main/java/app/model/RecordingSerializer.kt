/*
 * Converts Recording to and from a structure of thirteen elements whose keys are snake_case names
 * such as recorded_at and duration_sec. The first four elements, key, url, channel and
 * recorded_at, are required. The other nine are optional and take the defaults declared on
 * Recording when absent. Indices 0 to 12 must mean the same field in the descriptor,
 * childSerializers, serialize and deserialize, so adding or reordering a Recording property means
 * changing all four together. tone_out goes through ToneOutSerializer, transcript and tone_subtype
 * go through OptionalTextSerializer, and the rest use built-in serializers.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object RecordingSerializer : GeneratedSerializer<Recording> {
    /**
     * The last argument marks whether an element is optional; it is false exactly for the four
     * properties that have no default in Recording.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.ralmevan.angelesintel.data.model.Recording") {
        element("key", String.serializer().descriptor, listOf<Annotation>(), false)
        element("url", String.serializer().descriptor, listOf<Annotation>(), false)
        element("channel", String.serializer().descriptor, listOf<Annotation>(), false)
        element("recorded_at", String.serializer().descriptor, listOf<Annotation>(), false)
        element("duration_sec", Double.serializer().descriptor, listOf<Annotation>(), true)
        element("size_bytes", Long.serializer().descriptor, listOf<Annotation>(), true)
        element("talkgroup", Int.serializer().nullable.descriptor, listOf<Annotation>(), true)
        // Uses ToneOutSerializer, wrapped to allow null, so the descriptor matches the serializer
        // used for tone_out when writing and reading.
        element("tone_out", ToneOutSerializer.nullable.descriptor, listOf<Annotation>(), true)
        element("fire_tone_out", Boolean.serializer().nullable.descriptor, listOf<Annotation>(), true)
        element("transcript", OptionalTextSerializer.nullable.descriptor, listOf<Annotation>(), true)
        element("tone_subtype", OptionalTextSerializer.nullable.descriptor, listOf<Annotation>(), true)
        element("inci_id", String.serializer().nullable.descriptor, listOf<Annotation>(), true)
        element("test_session", Boolean.serializer().nullable.descriptor, listOf<Annotation>(), true)
    }

    /**
     * One serializer per element, in descriptor index order; the nullable wrappers line up with
     * the nullable properties.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Double.serializer(),
        Long.serializer(),
        Int.serializer().nullable,
        ToneOutSerializer.nullable,
        Boolean.serializer().nullable,
        OptionalTextSerializer.nullable,
        OptionalTextSerializer.nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: Recording) {
        val rawEncoder = encoder.beginStructure(descriptor)
        // The required elements are written unconditionally, so every encoded Recording carries
        // key, url, channel and recorded_at.
        rawEncoder.encodeStringElement(descriptor, 0, value.key)
        rawEncoder.encodeStringElement(descriptor, 1, value.url)
        rawEncoder.encodeStringElement(descriptor, 2, value.channel)
        rawEncoder.encodeStringElement(descriptor, 3, value.recordedAt)
        // A duration of 0.0 is skipped unless the format encodes defaults; a duration such as 12.5
        // is always written.
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 4) || value.durationSec.compareTo(0.0) != 0) rawEncoder.encodeDoubleElement(descriptor, 4, value.durationSec)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 5) || value.sizeBytes != 0L) rawEncoder.encodeLongElement(descriptor, 5, value.sizeBytes)
        // From here on, each nullable element is written only when it is non-null or the format
        // encodes defaults, so a null talkgroup produces no key rather than an explicit null.
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 6) || value.talkgroup != null) rawEncoder.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.talkgroup)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 7) || value.toneOut != null) rawEncoder.encodeNullableSerializableElement(descriptor, 7, ToneOutSerializer, value.toneOut)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 8) || value.fireToneOut != null) rawEncoder.encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.fireToneOut)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 9) || value.transcript != null) rawEncoder.encodeNullableSerializableElement(descriptor, 9, OptionalTextSerializer, value.transcript)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 10) || value.toneSubtype != null) rawEncoder.encodeNullableSerializableElement(descriptor, 10, OptionalTextSerializer, value.toneSubtype)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 11) || value.inciId != null) rawEncoder.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.inciId)
        if (rawEncoder.shouldEncodeElementDefault(descriptor, 12) || value.testSession != null) rawEncoder.encodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), value.testSession)
        rawEncoder.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the decoder yields them, and checks for the four required
     * keys only after the structure ends.
     */
    override fun deserialize(decoder: Decoder): Recording {
        val rawDecoder = decoder.beginStructure(descriptor)
        var decodingIndex: Int

        // Fields consumed at indices in [0..12]
        var key: String? = null
        var url: String? = null
        var channel: String? = null
        var recordedAt: String? = null
        // Optional numeric fields start at the defaults Recording declares, so an absent
        // duration_sec yields 0.0 and an absent size_bytes yields 0.
        var durationSec = 0.0
        var sizeBytes = 0L
        // Nullable fields start as null, which is also their default in Recording.
        var talkgroup: Int? = null
        var toneOut: String? = null
        var fireToneOut: Boolean? = null
        var transcript: String? = null
        var toneSubtype: String? = null
        var inciId: String? = null
        var testSession: Boolean? = null

        var loop = true
        while (loop) {
            // -1 marks the end of the structure; any index outside 0..12 throws a
            // SerializationException naming that index.
            when (rawDecoder.decodeElementIndex(descriptor).also { decodingIndex = it }) {
                -1 -> loop = false
                0 -> key = rawDecoder.decodeStringElement(descriptor, 0)
                1 -> url = rawDecoder.decodeStringElement(descriptor, 1)
                2 -> channel = rawDecoder.decodeStringElement(descriptor, 2)
                3 -> recordedAt = rawDecoder.decodeStringElement(descriptor, 3)
                4 -> durationSec = rawDecoder.decodeDoubleElement(descriptor, 4)
                5 -> sizeBytes = rawDecoder.decodeLongElement(descriptor, 5)
                6 -> talkgroup = rawDecoder.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), talkgroup)
                7 -> toneOut = rawDecoder.decodeNullableSerializableElement(descriptor, 7, ToneOutSerializer, toneOut)
                8 -> fireToneOut = rawDecoder.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), fireToneOut)
                9 -> transcript = rawDecoder.decodeNullableSerializableElement(descriptor, 9, OptionalTextSerializer, transcript)
                10 -> toneSubtype = rawDecoder.decodeNullableSerializableElement(descriptor, 10, OptionalTextSerializer, toneSubtype)
                11 -> inciId = rawDecoder.decodeNullableSerializableElement(descriptor, 11, String.serializer(), inciId)
                12 -> testSession = rawDecoder.decodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), testSession)
                else -> throw SerializationException("An unknown field for index $decodingIndex")
            }
        }
        rawDecoder.endStructure(descriptor)
        // key, url, channel and recorded_at are required
        val seen = (if (key != null) 1 else 0) or (if (url != null) 2 else 0) or
            (if (channel != null) 4 else 0) or (if (recordedAt != null) 8 else 0)
        // Each required field sets one bit: key 1, url 2, channel 4, recorded_at 8, and 15 means
        // all four arrived. Example: input lacking channel gives 1 or 2 or 8 = 11, and
        // throwMissingFieldException compares 11 against 15 and reports channel as missing.
        if (seen != 15) throwMissingFieldException(seen, 15, descriptor)
        // The non-null assertions on the required fields cannot fail here, because the mask check
        // has already passed.
        return Recording(
            key = key!!,
            url = url!!,
            channel = channel!!,
            recordedAt = recordedAt!!,
            durationSec = durationSec!!,
            sizeBytes = sizeBytes!!,
            talkgroup = talkgroup,
            toneOut = toneOut,
            fireToneOut = fireToneOut,
            transcript = transcript,
            toneSubtype = toneSubtype,
            inciId = inciId,
            testSession = testSession,
        )
    }
}
