package app.model

/**
 * Scene item backed by the [SceneRow] of a unit CAD lists in quarters.
 */
data class Quarters(val row: SceneRow) : SceneItem {
    override val code: String get() = row.code
    override val fixName: String? get() = row.description
    override val rosterId: Long? get() = row.resourceId
    /**
     * Throws NullPointerException when the row has no latitude or longitude, so check the row first.
     */
    override val latitude: Double get() = row.latitude!!
    override val longitude: Double get() = row.longitude!!
    override val status: String? get() = row.status
}
