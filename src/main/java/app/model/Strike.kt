package app.model

import kotlinx.serialization.Serializable

/**
 * One lightning strike of a [LightningFeed].
 *
 * Every field is optional and nullable; [StrikeSerializer] decodes an absent key to
 * null.
 */
@Serializable(with = StrikeSerializer::class)
data class Strike(
  val ts: Long? = null,
  val lat: Double? = null,
  val lon: Double? = null,
  val energy: Double? = null,
) {
  /** Builds a strike from decoded values; a field whose bit is clear in [seen] is null. */
  constructor(seen: Int, ts: Long?, lat: Double?, lon: Double?, energy: Double?) : this(
    if ((seen and 1) == 0) null else ts,
    if ((seen and 2) == 0) null else lat,
    if ((seen and 4) == 0) null else lon,
    if ((seen and 8) == 0) null else energy,
  )
}
