package app.model

/**
 * Scene item backed by a [QuartersRow].
 */
data class Quarters(private val row: QuartersRow) : SceneItem {
    override val code: String get() = row.code
    override val fixName: String get() = row.name
    override val fixTime: Long? get() = row.time
    /**
     * Throws NullPointerException when the row has no altitude or speed, so check the row first.
     */
    override val altitude: Double get() = row.altitude!!
    override val speed: Double get() = row.speed!!
    override val fixSource: String get() = row.source
}
