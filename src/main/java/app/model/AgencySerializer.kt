/*
 * Reads and writes Agency as a structure of four optional, nullable string elements. deserialize
 * walks the elements the decoder reports, records each one it sees in a bit mask, and hands that
 * mask to the Agency constructor. serialize writes back only non-null fields unless the format
 * asks for defaults. The element indices in descriptor, childSerializers, the when branches and
 * the mask bits must all stay in the same order.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object AgencySerializer : GeneratedSerializer<Agency> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.Aircraft.Agency", this, 4).apply {
    // The true flag marks each element optional, so a missing key is not an error.
    addElement("name", true)
    addElement("fill", true)
    addElement("rim", true)
    addElement("pin_color", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(StringSerializer.nullable, StringSerializer.nullable,
      StringSerializer.nullable, StringSerializer.nullable)

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun deserialize(decoder: Decoder): Agency {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    var bitMask0: Int = 0
    var name: String? = null
    var fill: String? = null
    var rim: String? = null
    var pinColor: String? = null

    loop@while(true) {
      // decodeElementIndex returns -1 when the structure ends; a repeated key is decoded again
      // with the previous value passed in, and the new value replaces it.
      when (val index = input.decodeElementIndex(serialDesc)) {
       -1 ->  {
          break@loop
        }

        0 ->  {
          name = input.decodeNullableSerializableElement(serialDesc, 0,
              StringSerializer, name)
          // The bit is set even when the value read is null, so the mask records a present key,
          // not a non-null value.
          bitMask0 = bitMask0 or 0b1
        }

        1 ->  {
          fill = input.decodeNullableSerializableElement(serialDesc, 1,
              StringSerializer, fill)
          bitMask0 = bitMask0 or 0b10
        }

        2 ->  {
          rim = input.decodeNullableSerializableElement(serialDesc, 2,
              StringSerializer, rim)
          bitMask0 = bitMask0 or 0b100
        }

        3 ->  {
          pinColor = input.decodeNullableSerializableElement(serialDesc, 3,
              StringSerializer, pinColor)
          bitMask0 = bitMask0 or 0b1000
        }

        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(serialDesc)
    return Agency(bitMask0, name, fill, rim, pinColor)
  }

  override fun serialize(encoder: Encoder, `value`: Agency) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // A null field is skipped unless the format asks for defaults, so by default the output
    // carries no explicit nulls; decoding the absent key gives null again.
    if (output.shouldEncodeElementDefault(serialDesc, 0) || value.name != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, value.name)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.fill != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, value.fill)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 2) || value.rim != null) {
      output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, value.rim)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 3) || value.pinColor != null) {
      output.encodeNullableSerializableElement(serialDesc, 3,
          StringSerializer, value.pinColor)
    }
    output.endStructure(serialDesc)
  }
}
