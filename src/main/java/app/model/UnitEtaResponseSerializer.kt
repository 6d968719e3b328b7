/*
 * Reads and writes UnitEtaResponse as two optional elements: a nullable integer "nearest" and a
 * list "units". Both directions take the list serializer from slot 1 of
 * UnitEtaResponse.childSerializers. Decoding sets one mask bit for each element it sees and passes
 * the mask to the constructor. If bit 2 is clear, units becomes an empty list; if it is set, the
 * decoded list is used.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UnitEtaResponseSerializer : GeneratedSerializer<UnitEtaResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.ralmevan.angelesintel.data.model.UnitEtaResponse", this, 2).apply {
            addElement("nearest", true)
            addElement("units", true)
        }

    override fun serialize(encoder: Encoder, value: UnitEtaResponse) {
      encoder.encodeStructure(descriptor) {
        val output = this
        val serialDesc = descriptor
        if(output.shouldEncodeElementDefault(serialDesc, 0) || value.nearest != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, Int.serializer(), value.nearest)
        }
        // An empty units list counts as the default and is left out unless defaults are requested.
        // The check uses list equality, so any empty list matches.
        if(output.shouldEncodeElementDefault(serialDesc, 1) || value.units !=
          emptyList<app.model.UnitEta>()) {
            val x = UnitEtaResponse.Companion
            output.encodeSerializableElement(serialDesc, 1,
              UnitEtaResponse.childSerializers[1] as KSerializer<List<app.model.UnitEta>>, value.units)
        }
      }
    }

    override fun deserialize(decoder: Decoder): UnitEtaResponse = decoder.decodeStructure(descriptor) {
        val serialDesc = descriptor
        val localChildSerializers = UnitEtaResponse.childSerializers
        var readCompletedMask = 0
        var readAll = false
        // Both locals start as null. The mask, not the null, tells the constructor whether each
        // key was present.
        var localNearest = null as Int?
        var localUnits = null as List<app.model.UnitEta>?
        var inputLoop = !readAll
        while(inputLoop) {
            val i = decodeElementIndex(serialDesc);
            when(i) {
                -1 -> {
                    inputLoop = false
                }
                0 -> {
                    localNearest = decodeNullableSerializableElement(serialDesc,
                        0, Int.serializer(), localNearest)
                    readCompletedMask = readCompletedMask or 1
                }
                1 -> {
                    localUnits = decodeSerializableElement(serialDesc, 1,
                        localChildSerializers[1] as KSerializer<List<app.model.UnitEta>>, localUnits)
                    // Setting bit 2 here is what makes units!! in the constructor refer to a list
                    // that was actually decoded.
                    readCompletedMask = readCompletedMask or 2
                }
                else -> {
                    throw UnknownFieldException(i)
                }
            }
        }
        // Example: input containing only "nearest": 3 gives mask 1, which produces nearest 3 and
        // an empty units list.
        UnitEtaResponse(
            readCompletedMask, localNearest, localUnits
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val localChildSerializers = UnitEtaResponse.childSerializers;
        // The !! relies on slot 1 being filled in the companion object, where only slot 0 is left
        // null.
        return arrayOf(
            Int.serializer().nullable, localChildSerializers[1]!!
        )
    }
}
