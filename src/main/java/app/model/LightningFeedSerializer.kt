/*
 * Reads and writes a LightningFeed as a structure with a single key, `strikes`, whose list
 * elements go through StrikeSerializer by way of LightningFeed.fieldSerializers. The descriptor is
 * built from childSerializers, so its element order must match the indices used in serialize and
 * deserialize. Decoding collects the key in a loop, records whether it was present in a bit mask,
 * and passes both to LightningFeed's mask-taking constructor.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The explicit [LightningFeed] serializer.
 *
 * The single `strikes` element is optional: it is written only when it is non-null
 * or defaults are encoded, and an absent key decodes to null.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object LightningFeedSerializer : GeneratedSerializer<LightningFeed> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.example.angelesintel.data.model.LightningFeed") {
    val children = childSerializers()
    // Index 0 here is bit 1 in the decode mask. The child is the list serializer made nullable, to
    // match the nullable property.
    element("strikes", children[0].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, `value`: LightningFeed) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    val fields = LightningFeed.fieldSerializers
    val encodeDefault = output.shouldEncodeElementDefault(serialDesc,
        0)
    val field0 = `value`.strikes
    // When the format asks for defaults, a null list is written as an explicit null; otherwise a
    // null list leaves the key out entirely.
    if (encodeDefault) {
      output.encodeNullableSerializableElement(serialDesc, 0, fields[0], field0)
    } else if (field0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, fields[0], field0)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): LightningFeed {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    val fields = LightningFeed.fieldSerializers
    var index = 0
    var strikes: List<Strike>? = null
    var isRunning = true
    while (isRunning) {
      val decodeElementIndex = input.decodeElementIndex(serialDesc)
      when (decodeElementIndex) {
        -1 -> isRunning = false
        0 -> {
          strikes = input.decodeNullableSerializableElement(serialDesc, 0, fields[0], strikes)
          // Sets bit 1 so the constructor keeps the decoded list. An explicit null in the input
          // also sets the bit and still yields null.
          index = index or 1
        }

        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    input.endStructure(serialDesc)
    return LightningFeed(index, strikes)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val fields = LightningFeed.fieldSerializers
    return arrayOf(fields[0].nullable)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
