/*
 * Reads and writes a Sample as a structure of five optional keys, a string timestamp and four
 * doubles, at element indices 0 to 4 in declaration order. Serialize visits the fields in index
 * order and asks the encoder, element by element, whether defaults are written. Deserialize loops
 * over whatever keys the decoder reports, in any order, ORs one bit per key into a mask, and
 * passes the mask with the values to Sample's mask-taking constructor. childSerializers feeds the
 * descriptor, so its array order must follow the element indices.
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

/**
 * The explicit [Sample] serializer.
 *
 * Each of `pos_time`, `lat`, `lon`, `alt_ft` and `gs_kt` is optional: a null field is
 * written only when defaults are encoded, and an absent key decodes to null.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object SampleSerializer : GeneratedSerializer<Sample> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.example.angelesintel.data.model.AircraftHistory.Sample") {
    val children = childSerializers()
    // These are the wire key names. Each index must line up with the childSerializers slot of the
    // same number and with the deserialize case of the same number.
    element("pos_time", children[0].descriptor, isOptional = true)
    element("lat", children[1].descriptor, isOptional = true)
    element("lon", children[2].descriptor, isOptional = true)
    element("alt_ft", children[3].descriptor, isOptional = true)
    element("gs_kt", children[4].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, `value`: Sample) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    val encodeDefault = output.shouldEncodeElementDefault(serialDesc,
        0)
    val field0 = `value`.posTime
    // With defaults requested, a null timestamp is written as an explicit null; otherwise only a
    // non-null value produces the `pos_time` key. The four doubles below follow the same pattern.
    if (encodeDefault) {
      output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), field0)
    } else if (field0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), field0)
    }
    val encodeDefault_0 = output.shouldEncodeElementDefault(serialDesc,
        1)
    val field0_0 = `value`.lat
    if (encodeDefault_0) {
      output.encodeNullableSerializableElement(serialDesc, 1, Double.serializer(), field0_0)
    } else if (field0_0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, Double.serializer(), field0_0)
    }
    val encodeDefault_1 = output.shouldEncodeElementDefault(serialDesc,
        2)
    val field0_1 = `value`.lon
    if (encodeDefault_1) {
      output.encodeNullableSerializableElement(serialDesc, 2, Double.serializer(), field0_1)
    } else if (field0_1 != null) {
      output.encodeNullableSerializableElement(serialDesc, 2, Double.serializer(), field0_1)
    }
    val encodeDefault_2 = output.shouldEncodeElementDefault(serialDesc,
        3)
    val field0_2 = `value`.altFt
    if (encodeDefault_2) {
      output.encodeNullableSerializableElement(serialDesc, 3, Double.serializer(), field0_2)
    } else if (field0_2 != null) {
      output.encodeNullableSerializableElement(serialDesc, 3, Double.serializer(), field0_2)
    }
    val encodeDefault_3 = output.shouldEncodeElementDefault(serialDesc,
        4)
    val field0_3 = `value`.gsKt
    if (encodeDefault_3) {
      output.encodeNullableSerializableElement(serialDesc, 4, Double.serializer(), field0_3)
    } else if (field0_3 != null) {
      output.encodeNullableSerializableElement(serialDesc, 4, Double.serializer(), field0_3)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): Sample {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    // Presence mask: bit 1 is pos_time, 2 is lat, 4 is lon, 8 is alt_ft and 16 is gs_kt. For input
    // holding only `lat` and `alt_ft`, the mask ends as 2 or 8 = 10, so the constructor keeps lat
    // and altFt and the other three stay null.
    var index = 0
    var posTime: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var altFt: Double? = null
    var gsKt: Double? = null
    var isRunning = true
    while (isRunning) {
      val decodeElementIndex = input.decodeElementIndex(serialDesc)
      // -1 is the decoder's end-of-structure signal and stops the loop; any index outside 0..4
      // throws a SerializationException.
      when (decodeElementIndex) {
        -1 -> isRunning = false
        0 -> {
          posTime = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(),
              posTime)
          index = index or 1
        }

        1 -> {
          lat = input.decodeNullableSerializableElement(serialDesc, 1, Double.serializer(), lat)
          index = index or 2
        }

        2 -> {
          lon = input.decodeNullableSerializableElement(serialDesc, 2, Double.serializer(), lon)
          index = index or 4
        }

        3 -> {
          altFt = input.decodeNullableSerializableElement(serialDesc, 3, Double.serializer(),
              altFt)
          index = index or 8
        }

        4 -> {
          gsKt = input.decodeNullableSerializableElement(serialDesc, 4, Double.serializer(),
              gsKt)
          index = index or 16
        }

        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    // Pairs with the beginStructure call above and runs only once the loop has seen the end
    // signal.
    input.endStructure(serialDesc)
    return Sample(index, posTime, lat, lon, altFt, gsKt)
  }

  /**
   * Every child is wrapped in nullable because every Sample property is nullable. The order, one
   * String then four Doubles, follows indices 0 to 4.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable,
      Double.serializer().nullable, Double.serializer().nullable, Double.serializer().nullable,
      Double.serializer().nullable)

  /**
   * Sample has no type parameters, so this array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
