/*
 * Holds the incidents screen state and derives the lists the UI reads from it.
 * getFilteredIncidents does the core work: it applies the filters, sorts with IncidentComparator
 * and, when activeOnTop is set, lifts recently active incidents to the front. getMappableIncidents
 * and categorize build on that result. isRecent compares newAt timestamps with a caller-supplied
 * clock.
 */
package app.incidents

import app.model.Incident
import app.model.TimestampParser
import app.settings.FeedFilters
import java.time.Instant
import java.util.Locale

data class IncidentUiState(
    val incidents: List<Incident>,
    val isLoading: Boolean,
    val errorMessage: String?,
    val isOffline: Boolean,
    val activeOnTop: Boolean,
    val filters: FeedFilters,
    val fetchedAt: Long,
    val fromSnapshot: Boolean,
    val noConnection: Boolean,
    val nextRefreshAt: Long,
    val newAt: Map<String, Long>,
    val openUuid: String?,
) {
    /** The first 300 filtered incidents, keeping those with coordinates (list order preserved). */
    fun getMappableIncidents(): List<Incident> {
        // Truncation happens before the coordinate check, so fewer than 300 can come back even
        // when more mappable incidents sit further down.
        return getFilteredIncidents()
            .take(300)
            .filter {
                it.hasCoordinates()
            }
    }

    /** The incident whose uuid is [openUuid], if it is among [incidents]. */
    fun getOpenIncident(): Incident? {
        val uuid = openUuid ?: return null
        return incidents.firstOrNull { it.uuid == uuid }
    }

    /** True when this incident was marked new less than three minutes before [nowMs]. */
    fun isRecent(
        uuid: String,
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean =
        (newAt[uuid]
            ?.let { nowMs - it < 180_000L }) ?: false

    /** The incidents the list shows, filtered and in its order. */
    fun categorize(): List<Incident> = getFilteredIncidents()

    fun getFilteredIncidents(): List<Incident> {
        val filter = filters
        // A null duration means no time limit; otherwise a 1-hour range checked at 12:00 gives a
        // cutoff of 11:00.
        val cutoff = filter.timeRange.duration?.let { Instant.now().minus(it) }
        val query = filter.searchText.trim()

        return incidents
            .asSequence()
            .filter {
                // Types are lowercased with Locale.ROOT so matching doesn't depend on the device
                // locale. A null type fails fireOnly but passes every hide check.
                if (filter.fireOnly && it.type?.lowercase(Locale.ROOT) != "wildfire") {
                    return@filter false
                }
                if (filter.hideMasked && it.isRedacted()) {
                    return@filter false
                }
                if (filter.hideResourceOrders && it.type?.lowercase(Locale.ROOT) == "resource order") {
                    return@filter false
                }
                if (filter.hideMisc && it.type?.lowercase(Locale.ROOT) == "miscellaneous") {
                    return@filter false
                }
                if (filter.hideCHP && it.isChpIncident()) {
                    return@filter false
                }
                val parsed = TimestampParser.parseInstant(it.date)
                // Incidents whose date can't be parsed are kept whatever the time range.
                if (cutoff != null && parsed != null && parsed.isBefore(cutoff)) {
                    return@filter false
                }
                if (query.isNotEmpty()) {
                    // Unit row names are searched when units is non-empty; otherwise the resources
                    // list is used, or nothing when that is null.
                    val unitNames =
                        it.units
                            ?.takeIf { rows -> rows.isNotEmpty() }
                            ?.map { row -> row.name }
                            ?: it.resources.orEmpty()
                    // An incident passes the search only if at least one field contains the
                    // trimmed query, ignoring case.
                    if (
                        !it.displayName.contains(query, ignoreCase = true) &&
                        it.type?.contains(query, ignoreCase = true) != true &&
                        it.location?.contains(query, ignoreCase = true) != true &&
                        it.incNum?.contains(query, ignoreCase = true) != true &&
                        unitNames.filter(String::isNotEmpty).none { name -> name.contains(query, ignoreCase = true) }
                    ) {
                        return@filter false
                    }
                }
                true
            }.sortedWith(IncidentComparator())
            .toList()
            .let { rows ->
                if (!activeOnTop) return@let rows
                // partition keeps the sorted order inside each group, so recently active incidents
                // come first but stay sorted among themselves.
                val (onTop, rest) = rows.partition(Incident::hasRecentActivity)
                onTop + rest
            }
    }
}
