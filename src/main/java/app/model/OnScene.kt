/*
 * Exposes a scene row as a SceneItem, reading each property from the row on every access.
 */
package app.model

/** On-scene record wrapping a [SceneRow]. */
data class OnScene(val row: SceneRow) : SceneItem {
    /**
     * Reading either coordinate throws when the row's value is null.
     */
    override val latitude get() = row.latitude!!
    override val longitude get() = row.longitude!!
    override val code get() = row.code
    override val fixName get() = row.description
    override val status get() = row.status
    override val rosterId get() = row.resourceId
}
