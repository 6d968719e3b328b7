package app.model

/**
 * Unit search text plus status and source filters. By default all three statuses are shown,
 * out-of-service units are not shown on the map, and both sources are included.
 */
data class UnitFilter(
    val search: String = "",
    val available: Boolean = true,
    val committed: Boolean = true,
    val oos: Boolean = true,
    val oosOnMap: Boolean = false,
    val sources: UnitSource = UnitSource.BOTH,
)
