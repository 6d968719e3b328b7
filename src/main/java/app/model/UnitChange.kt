/*
 * Pairs an Instant with an assigned flag and a list of names, giving value equality, matching
 * hashing and a readable string over all three fields.
 */
package app.model

import java.time.Instant

class UnitChange(val time: Instant, val assigned: Boolean, val names: List<String>) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UnitChange) return false
    // names uses List equality, so both order and duplicates matter.
    return time == other.time && assigned == other.assigned && names == other.names
  }

  override fun hashCode(): Int {
    var result = time.hashCode()
    result = result * 31 + assigned.hashCode()
    result = result * 31 + names.hashCode()
    return result
  }

  override fun toString(): String {
    return "UnitChange(t=" + time + ", assigned=" + assigned + ", names=" + names + ")"
  }
}
