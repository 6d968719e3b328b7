package app.model

import kotlinx.serialization.Serializable

/**
 * One sample of an aircraft history track.
 *
 * All five fields are optional and nullable; [SampleSerializer] decodes an absent key
 * to null.
 */
@Serializable(with = SampleSerializer::class)
data class Sample(
  val posTime: String? = null,
  val lat: Double? = null,
  val lon: Double? = null,
  val altFt: Double? = null,
  val gsKt: Double? = null,
) {
  /** Builds a sample from decoded values; a field whose bit is clear in [seen] is null. */
  constructor(
    seen: Int,
    posTime: String?,
    lat: Double?,
    lon: Double?,
    altFt: Double?,
    gsKt: Double?,
  ) : this(
    if ((seen and 1) == 0) null else posTime,
    if ((seen and 2) == 0) null else lat,
    if ((seen and 4) == 0) null else lon,
    if ((seen and 8) == 0) null else altFt,
    if ((seen and 16) == 0) null else gsKt,
  )
}
