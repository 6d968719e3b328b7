/*
 * Reads and writes a Track as a structure with a single key, whose `samples` list goes through
 * SampleSerializer, reached via Sample.serializer(). Serialize and deserialize each build their
 * own list serializer on every call, and childSerializers builds the one the descriptor uses, so
 * all three must describe the same type at index 0. Decoding loops until the end signal and
 * returns a Track holding the list that was read, or null when the key is absent.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The explicit [Track] serializer.
 *
 * The single `samples` element is optional: it is written only when it is non-null
 * or defaults are encoded, and an absent key decodes to null.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object TrackSerializer : GeneratedSerializer<Track> {
  /**
   * The single element is index 0, which is also bit 1 in the presence mask.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.example.angelesintel.data.model.AircraftHistory.Track") {
    val children = childSerializers()
    element("samples", children[0].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, `value`: Track) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // A fresh ListSerializer over Sample.serializer() is built on each call rather than shared
    // from a field.
    val fields = arrayOf(ListSerializer(Sample.serializer()))
    val encodeDefault = output.shouldEncodeElementDefault(serialDesc,
        0)
    val field0 = `value`.samples
    // With defaults on, a null list is written as an explicit null; otherwise the key appears only
    // for a non-null list.
    if (encodeDefault) {
      output.encodeNullableSerializableElement(serialDesc, 0, fields[0], field0)
    } else if (field0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, fields[0], field0)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): Track {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    val fields = arrayOf(ListSerializer(Sample.serializer()))
    var index = 0
    var samples: List<Sample>? = null
    var isRunning = true
    while (isRunning) {
      val decodeElementIndex = input.decodeElementIndex(serialDesc)
      when (decodeElementIndex) {
        -1 -> isRunning = false
        0 -> {
          samples = input.decodeNullableSerializableElement(serialDesc, 0, fields[0], samples)
          // Records that the key was present.
          index = index or 1
        }

        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    input.endStructure(serialDesc)
    // The result takes the decoded list directly; a missing key leaves it at its initial null.
    return Track(samples)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(Sample.serializer()).nullable)

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
