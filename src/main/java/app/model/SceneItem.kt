package app.model

interface SceneItem {
    val fixName: String
    val fixTime: Long?
    val fixSource: String
    val code: String
    /**
     * Quarters and Tracked throw here when the backing value is null.
     */
    val altitude: Double
    val speed: Double
}
