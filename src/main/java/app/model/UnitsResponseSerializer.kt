/*
 * Reads and writes a UnitsResponse as seven optional keys at indices 0 to 6: a string, a
 * DispatchLevel, a nullable banner list, the roster list, and three Envelopes of Position, Quarter
 * and Scene. The serializers for indices 2 to 6 come from UnitsResponse.fieldSerializers and are
 * cast to their element types here; indices 0 and 1 use fixed serializers because those slots are
 * null. Deserialize records each seen key as one bit of a mask, and the mask-taking constructor
 * uses that mask to choose between the decoded value and the field's default.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import app.model.SceneRow as Quarter
import app.model.SceneRow as Scene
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
 * The explicit [UnitsResponse] serializer.
 *
 * Every element is optional. The nullable fields are written only when non-null, the
 * list and envelope fields only when they differ from their defaults, unless defaults
 * are encoded; an absent key leaves the field at its default.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object UnitsResponseSerializer : GeneratedSerializer<UnitsResponse> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.example.angelesintel.data.model.UnitsResponse") {
    val children = childSerializers()
    element("fetched_at", children[0].descriptor, isOptional = true)
    element("dispatch_level", children[1].descriptor, isOptional = true)
    element("banner_counts", children[2].descriptor, isOptional = true)
    element("units", children[3].descriptor, isOptional = true)
    element("positions", children[4].descriptor, isOptional = true)
    // Both `quarters_positions` and `scene_positions` are built from SceneRow, imported under the
    // aliases Quarter and Scene.
    element("quarters_positions", children[5].descriptor, isOptional = true)
    element("scene_positions", children[6].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, `value`: UnitsResponse) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // Slots 2 to 6 are read below through unchecked casts, so each slot must hold the serializer
    // for the type named in its cast.
    val fields = UnitsResponse.fieldSerializers
    val encodeDefault = output.shouldEncodeElementDefault(serialDesc,
        0)
    val field0 = `value`.fetchedAt
    if (encodeDefault) {
      output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), field0)
    } else if (field0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), field0)
    }
    val encodeDefault_0 = output.shouldEncodeElementDefault(serialDesc,
        1)
    val field0_0 = `value`.dispatchLevel
    if (encodeDefault_0) {
      output.encodeNullableSerializableElement(serialDesc, 1, DispatchLevelSerializer, field0_0)
    } else if (field0_0 != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, DispatchLevelSerializer, field0_0)
    }
    val encodeDefault_1 = output.shouldEncodeElementDefault(serialDesc,
        2)
    val field0_1 = `value`.bannerCounts
    // Nullable fields 0 to 2 share one rule: with defaults on, a null is written explicitly;
    // otherwise the key appears only for a non-null value.
    if (encodeDefault_1) {
      output.encodeNullableSerializableElement(serialDesc, 2,
          fields[2] as KSerializer<List<BannerCount>>, field0_1)
    } else if (field0_1 != null) {
      output.encodeNullableSerializableElement(serialDesc, 2,
          fields[2] as KSerializer<List<BannerCount>>, field0_1)
    }
    val encodeDefault_2 = output.shouldEncodeElementDefault(serialDesc,
        3)
    // `units` is non-nullable, so it is skipped only when it equals an empty list. Under the List
    // equality contract any empty list compares equal, so an empty ArrayList is omitted too,
    // unless defaults are requested.
    val field0_2 = `value`.units
    if (encodeDefault_2) {
      output.encodeSerializableElement(serialDesc, 3, fields[3] as KSerializer<List<RosterUnit>>,
          field0_2)
    } else if (field0_2 != emptyList<RosterUnit>()) {
      output.encodeSerializableElement(serialDesc, 3, fields[3] as KSerializer<List<RosterUnit>>,
          field0_2)
    }
    val encodeDefault_3 = output.shouldEncodeElementDefault(serialDesc,
        4)
    val field0_3 = `value`.positions
    // The value is compared by `!=` with a freshly built `Envelope()`, and one equal to it is
    // omitted unless defaults are requested. The two envelopes below use the same test.
    if (encodeDefault_3) {
      output.encodeSerializableElement(serialDesc, 4,
          fields[4] as KSerializer<Envelope<Position>>, field0_3)
    } else if (field0_3 != Envelope<Position>()) {
      output.encodeSerializableElement(serialDesc, 4,
          fields[4] as KSerializer<Envelope<Position>>, field0_3)
    }
    val encodeDefault_4 = output.shouldEncodeElementDefault(serialDesc,
        5)
    val field0_4 = `value`.quarters
    if (encodeDefault_4) {
      output.encodeSerializableElement(serialDesc, 5,
          fields[5] as KSerializer<Envelope<Quarter>>, field0_4)
    } else if (field0_4 != Envelope<Quarter>()) {
      output.encodeSerializableElement(serialDesc, 5,
          fields[5] as KSerializer<Envelope<Quarter>>, field0_4)
    }
    val encodeDefault_5 = output.shouldEncodeElementDefault(serialDesc,
        6)
    val field0_5 = `value`.scene
    if (encodeDefault_5) {
      output.encodeSerializableElement(serialDesc, 6,
          fields[6] as KSerializer<Envelope<Scene>>, field0_5)
    } else if (field0_5 != Envelope<Scene>()) {
      output.encodeSerializableElement(serialDesc, 6,
          fields[6] as KSerializer<Envelope<Scene>>, field0_5)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): UnitsResponse {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    val fields = UnitsResponse.fieldSerializers
    // Mask bits: 1 is fetched_at, 2 is dispatch_level, 4 is banner_counts, 8 is units, 16 is
    // positions, 32 is quarters_positions and 64 is scene_positions. For input with only `units`
    // and `positions`, the mask is 8 or 16 = 24. The constructor then takes those two values, null
    // for the three nullable fields, and `Envelope()` for the other two envelopes.
    var index = 0
    var fetchedAt: String? = null
    var dispatchLevel: DispatchLevel? = null
    var bannerCounts: List<BannerCount>? = null
    var units: List<RosterUnit>? = null
    var positions: Envelope<Position>? = null
    var quarters: Envelope<Quarter>? = null
    var scene: Envelope<Scene>? = null
    var isRunning = true
    while (isRunning) {
      val decodeElementIndex = input.decodeElementIndex(serialDesc)
      // -1 ends the loop; any index outside 0..6 throws a SerializationException.
      when (decodeElementIndex) {
        -1 -> isRunning = false
        0 -> {
          fetchedAt = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(),
              fetchedAt)
          index = index or 1
        }

        1 -> {
          dispatchLevel = input.decodeNullableSerializableElement(serialDesc, 1,
              DispatchLevelSerializer, dispatchLevel)
          index = index or 2
        }

        2 -> {
          bannerCounts = input.decodeNullableSerializableElement(serialDesc, 2,
              fields[2] as KSerializer<List<BannerCount>>, bannerCounts)
          index = index or 4
        }

        3 -> {
          // The local starts as null, but this key is decoded with the non-nullable element
          // method, so bit 8 is set only after a non-null value arrives. That keeps the
          // constructor's `!!` on units from failing. Indices 4 to 6 below work the same way.
          units = input.decodeSerializableElement(serialDesc, 3,
              fields[3] as KSerializer<List<RosterUnit>>, units)
          index = index or 8
        }

        4 -> {
          positions = input.decodeSerializableElement(serialDesc, 4,
              fields[4] as KSerializer<Envelope<Position>>, positions)
          index = index or 16
        }

        5 -> {
          quarters = input.decodeSerializableElement(serialDesc, 5,
              fields[5] as KSerializer<Envelope<Quarter>>, quarters)
          index = index or 32
        }

        6 -> {
          scene = input.decodeSerializableElement(serialDesc, 6,
              fields[6] as KSerializer<Envelope<Scene>>, scene)
          index = index or 64
        }

        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    input.endStructure(serialDesc)
    return UnitsResponse(index, fetchedAt, dispatchLevel, bannerCounts, units, positions, quarters,
        scene)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val fields = UnitsResponse.fieldSerializers
    // Only the first three children are wrapped in nullable, and slots 3 to 6 are used as they
    // are. The `!!` there relies on those slots of fieldSerializers being non-null.
    return arrayOf(String.serializer().nullable,
        DispatchLevelSerializer.nullable,
        (fields[2] as KSerializer<List<BannerCount>>).nullable, fields[3]!!, fields[4]!!,
        fields[5]!!, fields[6]!!)
  }

  /**
   * UnitsResponse has no type parameters, so this array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
