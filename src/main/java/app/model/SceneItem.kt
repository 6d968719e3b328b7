package app.model

/** A unit placed on the map: a tracked fix, a CAD quarters posting or a CAD on-scene record. */
sealed interface SceneItem {
    val fixName: String?
    val rosterId: Long?
    val status: String?
    val code: String
    /**
     * Quarters, OnScene and TrackedFix throw here when the backing value is null. ResultSet keeps
     * only rows that have both.
     */
    val latitude: Double
    val longitude: Double
}
