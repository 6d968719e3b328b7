/*
 * Reads and writes IncidentResponse as three optional elements: a nullable update timestamp
 * string, a nullable count, and a list of Incident values nested through Incident's own
 * serializer. deserialize collects the elements the decoder reports and fills an absent list with
 * an empty one. serialize leaves out null scalars and an empty list unless the format asks for
 * defaults, so an empty list and a missing key decode to the same value.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object IncidentResponseSerializer : GeneratedSerializer<IncidentResponse> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.IncidentResponse", this, 3).apply {
    addElement("updated_at", true)
    addElement("count", true)
    // incidents is optional but not nullable: its serializer in childSerializers has no nullable
    // wrapper.
    addElement("incidents", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(StringSerializer.nullable, IntSerializer.nullable,
      ListSerializer(Incident.serializer()))

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun deserialize(decoder: Decoder): IncidentResponse {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    var bitMask0: Int = 0
    var updatedAt: String? = null
    var count: Int? = null
    var incidents: List<Incident>? = null

    loop@while(true) {
      when (val index = input.decodeElementIndex(serialDesc)) {
       -1 ->  {
          break@loop
        }

        0 ->  {
          updatedAt = input.decodeNullableSerializableElement(serialDesc, 0,
              StringSerializer, updatedAt)
          bitMask0 = bitMask0 or 0b1
        }

        1 ->  {
          // count is read on its own; nothing here ties it to the length of incidents.
          count = input.decodeNullableSerializableElement(serialDesc, 1,
              IntSerializer, count)
          bitMask0 = bitMask0 or 0b10
        }

        2 ->  {
          // This element uses the non-nullable list serializer, unlike the two above, and the
          // previous list is passed in, so a repeated incidents key replaces it.
          incidents = input.decodeSerializableElement(serialDesc, 2, ListSerializer(Incident.serializer()),
              incidents)
          bitMask0 = bitMask0 or 0b100
        }

        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(serialDesc)
    // An absent key keeps its default: null for updated_at and count, an empty list for incidents.
    return IncidentResponse(updatedAt, count, incidents ?: emptyList())
  }

  override fun serialize(encoder: Encoder, `value`: IncidentResponse) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    if (output.shouldEncodeElementDefault(serialDesc, 0) || value.updatedAt != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, value.updatedAt)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.count != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, IntSerializer, value.count)
    }
    // The comparison is structural List equality, so any empty list counts as the default and is
    // left out: incidents = [] writes no key, and decoding then restores emptyList.
    if (output.shouldEncodeElementDefault(serialDesc, 2) || value.incidents !=
        (emptyList<Incident>())) {
      output.encodeSerializableElement(serialDesc, 2, ListSerializer(Incident.serializer()), value.incidents)
    }
    output.endStructure(serialDesc)
  }
}
