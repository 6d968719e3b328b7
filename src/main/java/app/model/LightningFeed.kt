package app.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/** A feed of lightning strikes. */
@Serializable(with = LightningFeedSerializer::class)
data class LightningFeed(
  val strikes: List<Strike>? = null,
) {
  /** Builds a feed from decoded values; [strikes] is kept only if bit 1 of [seen] is set. */
  constructor(seen: Int, strikes: List<Strike>?) : this(
    if ((seen and 1) == 0) null else strikes,
  )

  /**
   * Index 0 must stay the strikes serializer, since LightningFeedSerializer uses it to encode, to
   * decode and to build its descriptor.
   */
  companion object {
    // Element serializers by field index.
    val fieldSerializers = arrayOf(ListSerializer(StrikeSerializer))
  }
}
