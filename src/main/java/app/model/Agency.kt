/*
 * Holds an agency's display strings read from a serialized aircraft record and turns its pin color
 * into an ARGB int; the constructor's bit mask lets AgencySerializer report which keys arrived,
 * and equals, hashCode and toString all cover the same four fields.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AgencySerializer::class)
class Agency {
  val name: String?
  val fill: String?
  val rim: String?

  @SerialName("pin_color") val pinColor: String?

  /** Parses [pinColor] as `#RRGGBB` or `RRGGBB` into an opaque ARGB color; null if missing or invalid. */
  fun pinColorArgb(): Int? {
    val raw = pinColor?.trim() ?: return null
    val hex = raw.removePrefix("#")
    if (!hex.matches(Regex("^[0-9a-fA-F]{6}\$"))) return null
    // OR-ing in the alpha byte makes the color opaque: "#1A2B3C" gives 0x1A2B3C, then 0xFF1A2B3C,
    // which is a negative Int.
    return (0xFF000000.toInt() or hex.toLong(16).toInt())
  }

  /** Fields whose bit in [seenMask] is clear are left null. */
  constructor(seenMask: Int, name: String?, fill: String?, rim: String?, pinColor: String?) {
    // Bits 1, 2, 4 and 8 match the element order name, fill, rim, pin_color in AgencySerializer.
    this.name = if ((seenMask and 1) == 0) null else name
    this.fill = if ((seenMask and 2) == 0) null else fill
    this.rim = if ((seenMask and 4) == 0) null else rim
    this.pinColor = if ((seenMask and 8) == 0) null else pinColor
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Agency) return false
    return name == other.name && fill == other.fill && rim == other.rim && pinColor == other.pinColor
  }

  override fun hashCode(): Int {
    var result = name?.hashCode() ?: 0
    result = result * 31 + (fill?.hashCode() ?: 0)
    result = result * 31 + (rim?.hashCode() ?: 0)
    result = result * 31 + (pinColor?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Agency(name=" + name + ", fill=" + fill + ", rim=" + rim + ", pinColor=" + pinColor + ")"
  }
}
