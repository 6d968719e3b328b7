package app.model

import app.model.SceneRow as Quarter
import app.model.SceneRow as Scene
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The units response.
 *
 * Every field is optional. The scalar and banner fields default to null, [units] to
 * the empty list, and the three [Envelope]s to a default-constructed `Envelope()`.
 */
@Serializable(with = UnitsResponseSerializer::class)
data class UnitsResponse(
  val fetchedAt: String? = null,
  val dispatchLevel: DispatchLevel? = null,
  val bannerCounts: List<BannerCount>? = null,
  val units: List<RosterUnit> = emptyList(),
  val positions: Envelope<Position> = Envelope(),
  val quarters: Envelope<Quarter> = Envelope(),
  val scene: Envelope<Scene> = Envelope(),
) {
  /**
   * Builds a response from decoded values; a field whose bit is clear in [seen] takes
   * its default.
   */
  constructor(
    seen: Int,
    fetchedAt: String?,
    dispatchLevel: DispatchLevel?,
    bannerCounts: List<BannerCount>?,
    units: List<RosterUnit>?,
    positions: Envelope<Position>?,
    quarters: Envelope<Quarter>?,
    scene: Envelope<Scene>?,
  ) : this(
    if ((seen and 1) == 0) null else fetchedAt,
    if ((seen and 2) == 0) null else dispatchLevel,
    if ((seen and 4) == 0) null else bannerCounts,
    if ((seen and 8) == 0) emptyList() else units!!,
    if ((seen and 16) == 0) Envelope() else positions!!,
    if ((seen and 32) == 0) Envelope() else quarters!!,
    if ((seen and 64) == 0) Envelope() else scene!!,
  )

  /**
   * Slots 0 and 1 are null because UnitsResponseSerializer uses String.serializer() and
   * DispatchLevelSerializer directly for those fields. Every other slot is cast unchecked to its
   * field's type, so a wrong serializer fails only at runtime. A null in slots 3 to 6 makes
   * childSerializers throw. Reordering the slots breaks the index mapping.
   */
  companion object {
    // Element serializers of the list and envelope fields, by field index; the
    // slots of the fields with fixed serializers stay null.
    val fieldSerializers: Array<KSerializer<*>?> = arrayOf(
      null,
      null,
      ListSerializer(BannerCount.serializer()),
      ListSerializer(RosterUnit.serializer()),
      Envelope.serializer(Position.serializer()),
      Envelope.serializer(Quarter.serializer()),
      Envelope.serializer(Scene.serializer()),
    )
  }
}
