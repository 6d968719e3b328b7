package app.model

/**
 * A tracker [Position] shown under [code]; [rowCode] is the fix's own code when the roster
 * unit goes by another one.
 */
data class TrackedFix(
    val fix: Position,
    override val code: String,
    val rowCode: String?
    ) : SceneItem {
    override val fixName: String? get() = fix.description
    override val rosterId: Long? get() = fix.id
    override val status: String? get() = fix.status
    /**
     * Throws when the fix has no latitude or longitude; check before reading.
     */
    override val latitude: Double get() = fix.latitude!!
    override val longitude: Double get() = fix.longitude!!
}
