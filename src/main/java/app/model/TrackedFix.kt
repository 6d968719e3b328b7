package app.model

data class Tracked(
    private val fix: Position,
    override val code: String,
    val trackerCode: String?
    ) : SceneItem {
    override val fixName: String get() = fix.name
    override val fixTime: Long? get() = fix.time
    override val fixSource: String get() = fix.source
    /**
     * Throws when the fix has no altitude or speed; check before reading.
     */
    override val altitude: Double get() = fix.altitude!!
    override val speed: Double get() = fix.speed!!
}
