/*
 * Reads and writes a Strike as a structure of four optional keys, a Long timestamp and three
 * doubles, at indices 0 to 3. Serialize writes each field in index order and skips a null one
 * unless the encoder asks for defaults. Deserialize accepts the keys in any order, marks each seen
 * key in a bit mask, and builds the Strike through its mask-taking constructor. StrikeSerializer
 * is also the element serializer of LightningFeed's strike list.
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
 * The explicit [Strike] serializer.
 *
 * Each of `ts`, `lat`, `lon` and `energy` is optional: a null field is written only
 * when defaults are encoded, and an absent key decodes to null.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object StrikeSerializer : GeneratedSerializer<Strike> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.example.angelesintel.data.model.LightningFeed.Strike") {
    val children = childSerializers()
    // The element order here fixes the indices 0 to 3 that serialize and deserialize use, and the
    // slot order of childSerializers.
    element("ts", children[0].descriptor, isOptional = true)
    element("lat", children[1].descriptor, isOptional = true)
    element("lon", children[2].descriptor, isOptional = true)
    element("energy", children[3].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, `value`: Strike) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    val encodeDefault = output.shouldEncodeElementDefault(serialDesc,
        0)
    val field0 = `value`.ts
    // With defaults on, a null `ts` becomes an explicit null; with them off, the key is written
    // only for a non-null value. The three doubles below follow the same rule.
    if (encodeDefault) {
      output.encodeNullableSerializableElement(serialDesc, 0, Long.serializer(), field0)
    } else if (field0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, Long.serializer(), field0)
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
    val field0_2 = `value`.energy
    if (encodeDefault_2) {
      output.encodeNullableSerializableElement(serialDesc, 3, Double.serializer(), field0_2)
    } else if (field0_2 != null) {
      output.encodeNullableSerializableElement(serialDesc, 3, Double.serializer(), field0_2)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): Strike {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    // Presence mask bits: 1 is ts, 2 is lat, 4 is lon and 8 is energy. Input with only `ts` and
    // `energy` gives 1 or 8 = 9, so lat and lon come out null.
    var index = 0
    var ts: Long? = null
    var lat: Double? = null
    var lon: Double? = null
    var energy: Double? = null
    var isRunning = true
    while (isRunning) {
      val decodeElementIndex = input.decodeElementIndex(serialDesc)
      // -1 ends the loop; an index other than 0..3 throws a SerializationException.
      when (decodeElementIndex) {
        -1 -> isRunning = false
        0 -> {
          ts = input.decodeNullableSerializableElement(serialDesc, 0, Long.serializer(), ts)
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
          energy = input.decodeNullableSerializableElement(serialDesc, 3, Double.serializer(),
              energy)
          index = index or 8
        }

        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    // Pairs with the beginStructure call above and runs only after the loop has seen the end
    // signal.
    input.endStructure(serialDesc)
    return Strike(index, ts, lat, lon, energy)
  }

  /**
   * Four nullable children match the four nullable properties. Long comes first because index 0 is
   * `ts`.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer().nullable,
      Double.serializer().nullable, Double.serializer().nullable, Double.serializer().nullable)

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
