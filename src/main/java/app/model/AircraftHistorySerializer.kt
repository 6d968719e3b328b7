/*
 * Converts AircraftHistory to and from a one-element structure whose only element, "aircraft",
 * holds a nullable map from String to Track. Writing leaves the element out when it is null,
 * unless the format asks for default values. Reading stores the element in a local and sets a bit
 * in a mask. It then passes the mask and the value to AircraftHistory's mask-taking constructor.
 * Both directions take the map serializer from slot 0 of AircraftHistory.childSerializers, so that
 * slot must be filled before either direction runs.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AircraftHistorySerializer : GeneratedSerializer<AircraftHistory> {
    /**
     * The single element is declared optional, so input without an "aircraft" key is accepted.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.ralmevan.angelesintel.data.model.AircraftHistory", this, 1).apply {
            addElement("aircraft", true)
        }

    override fun serialize(encoder: Encoder, value: AircraftHistory) {
      encoder.encodeStructure(descriptor) {
        val output = this
        val serialDesc = descriptor
        // Null is the default, so a null map is written only when the format requests defaults,
        // and a non-null map is always written.
        if(output.shouldEncodeElementDefault(serialDesc, 0) || value.aircraft != null) {
            val x = AircraftHistory.Companion
            output.encodeNullableSerializableElement(serialDesc, 0,
              AircraftHistory.childSerializers[0] as KSerializer<Map<String, Track>>, value.aircraft)
        }
      }
    }

    override fun deserialize(decoder: Decoder): AircraftHistory = decoder.decodeStructure(descriptor) {
        val serialDesc = descriptor
        val localChildSerializers = AircraftHistory.childSerializers
        // Bit 1 records that "aircraft" appeared in the input, even when its value was null.
        var readCompletedMask = 0
        var readAll = false
        var localAircraft = null as Map<String, Track>?
        var inputLoop = !readAll
        while(inputLoop) {
            // An index of -1 is CompositeDecoder.DECODE_DONE, which means the structure has no
            // more elements.
            val i = decodeElementIndex(serialDesc);
            when(i) {
                -1 -> {
                    inputLoop = false
                }
                0 -> {
                    // The current value is passed in as the old value, which the decoder may use
                    // if the key repeats.
                    localAircraft = decodeNullableSerializableElement(serialDesc,
                        0, localChildSerializers[0] as KSerializer<Map<String, Track>>, localAircraft)
                    readCompletedMask = readCompletedMask or 1
                }
                else -> {
                    // Any index other than 0 or done fails the whole decode instead of being
                    // skipped.
                    throw UnknownFieldException(i)
                }
            }
        }
        AircraftHistory(
            readCompletedMask, localAircraft
        )
    }

    /**
     * The nullable form of slot 0 is returned so that formats see "aircraft" can hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val localChildSerializers = AircraftHistory.childSerializers;
        return arrayOf(
            (localChildSerializers[0] as KSerializer<Any>).nullable
        )
    }
}
