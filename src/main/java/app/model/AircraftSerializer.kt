/*
 * Reads and writes Aircraft as a 19-element structure in which only hex is required. Every other
 * element is a nullable string, double, boolean or nested Agency. deserialize collects elements
 * into local variables, tracks which indices appeared in a bit mask, rejects input that lacks hex,
 * and then builds Aircraft from positional arguments. serialize always writes hex and writes the
 * rest only when they are non-null or when the format asks for defaults. The descriptor order,
 * childSerializers, the when branches, the mask bits and serialize's indices all use the same
 * index numbering.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AircraftSerializer : GeneratedSerializer<Aircraft> {
  /**
   * The third argument, 19, is the element count and must equal the number of addElement calls
   * below.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.example.angelesintel.data.model.Aircraft", this, 19).apply {
    // hex is the only element added with optional set to false, which is why its absence is an
    // error in deserialize.
    addElement("hex", false)
    addElement("callsign", true)
    addElement("reg", true)
    addElement("type", true)
    addElement("category", true)
    addElement("lat", true)
    addElement("lon", true)
    addElement("alt_ft", true)
    addElement("on_ground", true)
    addElement("gs_kt", true)
    addElement("track_deg", true)
    addElement("vrate_fpm", true)
    addElement("squawk", true)
    addElement("emergency", true)
    addElement("pos_time", true)
    // Element 15 nests a whole Agency structure, which is decoded and encoded through
    // AgencySerializer.
    addElement("agency", true)
    addElement("label", true)
    // The serial key reason maps to the lastSeenReason property on encode and to the reason
    // constructor argument on decode.
    addElement("reason", true)
    addElement("sticky", true)
  }

  /**
   * Entry order must follow the descriptor: index 0 is the bare StringSerializer for hex, index 15
   * is the nullable AgencySerializer, and each of the rest wraps its primitive serializer with
   * nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer.nullable,
      StringSerializer.nullable, StringSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable,
      DoubleSerializer.nullable, BooleanSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable,
      DoubleSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
      AgencySerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
      BooleanSerializer.nullable)

  /**
   * Aircraft has no type parameters, so no serializers are returned here.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun serialize(encoder: Encoder, `value`: Aircraft) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // hex is non-null on Aircraft, so it is always written as a plain string element, with no
    // default check.
    output.encodeStringElement(serialDesc, 0, value.hex)
    // Each optional field is skipped when null unless shouldEncodeElementDefault says the format
    // wants defaults written, so a null round-trips as an absent key.
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.callsign != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, value.callsign)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 2) || value.reg != null) {
      output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, value.reg)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 3) || value.type != null) {
      output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer, value.type)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 4) || value.category != null) {
      output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer, value.category)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 5) || value.lat != null) {
      output.encodeNullableSerializableElement(serialDesc, 5, DoubleSerializer, value.lat)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 6) || value.lon != null) {
      output.encodeNullableSerializableElement(serialDesc, 6, DoubleSerializer, value.lon)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 7) || value.altFt != null) {
      output.encodeNullableSerializableElement(serialDesc, 7, DoubleSerializer, value.altFt)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 8) || value.onGround != null) {
      output.encodeNullableSerializableElement(serialDesc, 8, BooleanSerializer, value.onGround)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 9) || value.gsKt != null) {
      output.encodeNullableSerializableElement(serialDesc, 9, DoubleSerializer, value.gsKt)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 10) || value.trackDeg != null) {
      output.encodeNullableSerializableElement(serialDesc, 10, DoubleSerializer, value.trackDeg)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 11) || value.vrateFpm != null) {
      output.encodeNullableSerializableElement(serialDesc, 11, DoubleSerializer, value.vrateFpm)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 12) || value.squawk != null) {
      output.encodeNullableSerializableElement(serialDesc, 12, StringSerializer, value.squawk)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 13) || value.emergency != null) {
      output.encodeNullableSerializableElement(serialDesc, 13, StringSerializer, value.emergency)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 14) || value.posTime != null) {
      output.encodeNullableSerializableElement(serialDesc, 14, StringSerializer, value.posTime)
    }
    // A non-null agency is written as a nested object by AgencySerializer, which applies the same
    // null-skipping to its own four fields.
    if (output.shouldEncodeElementDefault(serialDesc, 15) || value.agency != null) {
      output.encodeNullableSerializableElement(serialDesc, 15,
          AgencySerializer, value.agency)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 16) || value.label != null) {
      output.encodeNullableSerializableElement(serialDesc, 16, StringSerializer, value.label)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 17) || value.lastSeenReason != null) {
      output.encodeNullableSerializableElement(serialDesc, 17,
          StringSerializer, value.lastSeenReason)
    }
    // sticky is a nullable Boolean, so false is still written; only null is skipped.
    if (output.shouldEncodeElementDefault(serialDesc, 18) || value.sticky != null) {
      output.encodeNullableSerializableElement(serialDesc, 18,
          BooleanSerializer, value.sticky)
    }
    output.endStructure(serialDesc)
  }

  /**
   * Keys may arrive in any order; the loop handles elements in the order the decoder reports them,
   * not in index order.
   */
  override fun deserialize(decoder: Decoder): Aircraft {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    // hex starts null and stays null until element 0 is read; the check after the loop handles the
    // case where it never is.
    var hex: String? = null
    // One Int holds 19 bits, with bit i set when element i was read; the highest bit used is 1 shl
    // 18.
    var bitMask0: Int = 0
    var callsign: String? = null
    var reg: String? = null
    var type: String? = null
    var category: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var altFt: Double? = null
    var onGround: Boolean? = null
    var gsKt: Double? = null
    var trackDeg: Double? = null
    var vrateFpm: Double? = null
    var squawk: String? = null
    var emergency: String? = null
    var posTime: String? = null
    var agency: Agency? = null
    var label: String? = null
    var reason: String? = null
    var sticky: Boolean? = null

    loop@while(true) {
      // decodeElementIndex returns -1 at the end of the structure; indices outside 0..18 throw
      // UnknownFieldException.
      when (val index = input.decodeElementIndex(serialDesc)) {
       -1 ->  {
          break@loop
        }

        0 ->  {
          // Unlike the other elements, hex is read with decodeStringElement, which returns a
          // non-null String.
          hex = input.decodeStringElement(serialDesc, 0)
          bitMask0 = bitMask0 or 0b1
        }

        1 ->  {
          // Passing in the current value lets a repeated key be decoded again and replace it; the
          // bit is set whether or not the decoded value is null.
          callsign = input.decodeNullableSerializableElement(serialDesc, 1,
              StringSerializer, callsign)
          bitMask0 = bitMask0 or 0b10
        }

        2 ->  {
          reg = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer,
              reg)
          bitMask0 = bitMask0 or 0b100
        }

        3 ->  {
          type = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer,
              type)
          bitMask0 = bitMask0 or 0b1000
        }

        4 ->  {
          category = input.decodeNullableSerializableElement(serialDesc, 4,
              StringSerializer, category)
          bitMask0 = bitMask0 or 0b10000
        }

        5 ->  {
          lat = input.decodeNullableSerializableElement(serialDesc, 5, DoubleSerializer,
              lat)
          bitMask0 = bitMask0 or 0b100000
        }

        6 ->  {
          lon = input.decodeNullableSerializableElement(serialDesc, 6, DoubleSerializer,
              lon)
          bitMask0 = bitMask0 or 0b1000000
        }

        7 ->  {
          altFt = input.decodeNullableSerializableElement(serialDesc, 7,
              DoubleSerializer, altFt)
          bitMask0 = bitMask0 or 0b10000000
        }

        8 ->  {
          onGround = input.decodeNullableSerializableElement(serialDesc, 8,
              BooleanSerializer, onGround)
          bitMask0 = bitMask0 or 0b100000000
        }

        9 ->  {
          gsKt = input.decodeNullableSerializableElement(serialDesc, 9, DoubleSerializer,
              gsKt)
          bitMask0 = bitMask0 or 0b1000000000
        }

        10 ->  {
          trackDeg = input.decodeNullableSerializableElement(serialDesc, 10,
              DoubleSerializer, trackDeg)
          bitMask0 = bitMask0 or 0b10000000000
        }

        11 ->  {
          vrateFpm = input.decodeNullableSerializableElement(serialDesc, 11,
              DoubleSerializer, vrateFpm)
          bitMask0 = bitMask0 or 0b100000000000
        }

        12 ->  {
          squawk = input.decodeNullableSerializableElement(serialDesc, 12,
              StringSerializer, squawk)
          bitMask0 = bitMask0 or 0b1000000000000
        }

        13 ->  {
          emergency = input.decodeNullableSerializableElement(serialDesc, 13,
              StringSerializer, emergency)
          bitMask0 = bitMask0 or 0b10000000000000
        }

        14 ->  {
          posTime = input.decodeNullableSerializableElement(serialDesc, 14,
              StringSerializer, posTime)
          bitMask0 = bitMask0 or 0b100000000000000
        }

        15 ->  {
          // The nested Agency carries its own mask of seen keys, separate from bitMask0.
          agency = input.decodeNullableSerializableElement(serialDesc, 15,
              AgencySerializer, agency)
          bitMask0 = bitMask0 or 0b1000000000000000
        }

        16 ->  {
          label = input.decodeNullableSerializableElement(serialDesc, 16,
              StringSerializer, label)
          bitMask0 = bitMask0 or 0b10000000000000000
        }

        17 ->  {
          reason = input.decodeNullableSerializableElement(serialDesc, 17,
              StringSerializer, reason)
          bitMask0 = bitMask0 or 0b100000000000000000
        }

        18 ->  {
          sticky = input.decodeNullableSerializableElement(serialDesc, 18,
              BooleanSerializer, sticky)
          // Bit 18 is 262144, far below Int's sign bit, so the mask cannot overflow.
          bitMask0 = bitMask0 or 0b1000000000000000000
        }

        else -> throw UnknownFieldException(index)
      }
    }
    // endStructure runs before the required-field check, so a missing hex is reported only after
    // the whole structure has been consumed.
    input.endStructure(serialDesc)
    // hex is required: a clear bit 0 reports it missing.
    if ((bitMask0 and 1) == 0) throwMissingFieldException(bitMask0, 1, serialDesc)
    // Arguments are positional, so their order must follow the parameters of the Aircraft
    // constructor. hex!! cannot fail here, because bit 0 is set only right after hex is assigned a
    // String. For input with only callsign, bitMask0 is 0b10, bit 0 is clear, and the check above
    // throws before this point.
    return Aircraft(
      hex!!,
      callsign,
      reg,
      type,
      category,
      lat,
      lon,
      altFt,
      onGround,
      gsKt,
      trackDeg,
      vrateFpm,
      squawk,
      emergency,
      posTime,
      agency,
      label,
      reason,
      sticky,
    )
  }
}
