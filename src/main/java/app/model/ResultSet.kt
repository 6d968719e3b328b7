package app.model

import java.util.Locale

/**
 * Roster units, tracked fixes, listed units and on-scene records from one
 * [UnitsResponse], with lookups by code and the filtered lists for the map.
 */
class ResultSet(response: UnitsResponse, val maxAgeNanos: Long) {
    val units: List<RosterUnit> = response.units

    /**
     * A dispatch level with a blank value becomes null.
     */
    val resultExtras: DispatchLevel? = response.dispatchLevel?.takeUnless { it.value.isBlank() }

    val realtimeAge = response.fetchedAt

    /** The banner's resource counts; null when the response carries none. */
    val availableResources: List<BannerCount>? = response.bannerCounts

    /** Roster code by roster unit id. */
    val defaultNames: Map<Long, String?> =
        units.mapNotNull { unit -> unit.id?.let { it to unit.code } }.toMap()

    /**
     * Fixes with a code and a position. A fix whose roster unit goes by another
     * code is shown under the roster code and keeps its own as [TrackedFix.rowCode].
     */
    val entries: List<TrackedFix> =
        (if (response.positions.available) response.positions.units else emptyList())
            .filter { !it.code.isBlank() && it.latitude != null && it.longitude != null }
            .map { row ->
                val rosterCode = row.id?.let { defaultNames[it] }
                val rowCode = row.code
                // Codes are compared trimmed and uppercased, so roster "E12" and row " e12 " keep
                // the row code with no rowCode, while row "T-4" under roster "E12" is shown as
                // "E12" with rowCode "T-4".
                if (rosterCode != null &&
                    rosterCode.trim().uppercase(Locale.ROOT) != (rowCode?.trim()?.uppercase(Locale.ROOT) ?: "")
                ) {
                    TrackedFix(row, rosterCode, rowCode)
                } else {
                    TrackedFix(row, rowCode, null)
                }
            }

    val extraEntries: List<Quarters> =
        (if (response.quarters.available) response.quarters.units else emptyList())
            .filter { !it.code.isBlank() && it.latitude != null && it.longitude != null }
            .map { Quarters(it) }

    val sceneEntries: List<OnScene> =
        (if (response.scene.available) response.scene.units else emptyList())
            .filter { !it.code.isBlank() && it.latitude != null && it.longitude != null }
            .map { OnScene(it) }

    /** On-scene record, tracked fix or listed unit with exactly this code. */
    fun findByCode(code: String): SceneItem? {
        findScene(code)?.let { return it }
        val q = entries.firstOrNull { it.code == code }
        if (q != null) return q
        return extraEntries.firstOrNull { it.row.code == code }
    }

    /** Tracked fix whose shown or own code matches [code], ignoring case and spaces;
     *  falls back to the fix of the roster unit with that code. */
    fun findRecord(code: String): TrackedFix? {
        val wanted = code.trim().uppercase(Locale.ROOT)
        entries.firstOrNull {
            // Elvis binds tighter than ==, so a null code is compared as "".
            it.code?.trim()?.uppercase(Locale.ROOT) ?: "" == wanted
                || it.rowCode?.trim()?.uppercase(Locale.ROOT) ?: "" == wanted
        }?.let { return it }
        // If no shown or own code matches, this finds the fix by the id of the roster unit with
        // that code.
        val id = findByName(code)?.id ?: return null
        return entries.firstOrNull { it.fix.id == id }
    }

    /** On-scene record by code, or by the id of the roster unit with that code. */
    fun findScene(query: String): OnScene? {
        val wanted = query.trim().uppercase(Locale.ROOT)
        // This is null when no roster unit has the code, and the null check stops it from matching
        // rows that have no resourceId.
        val wantedId = findByName(query)?.id
        return sceneEntries.firstOrNull {
            it.row.code?.trim()?.uppercase(Locale.ROOT) ?: "" == wanted
                || (wantedId != null && it.row.resourceId == wantedId)
        }
    }

    /** Roster unit by code, matched across case and surrounding spaces. */
    fun findByName(name: String?): RosterUnit? =
        units.firstOrNull {
            it.code?.trim()?.uppercase(Locale.ROOT) ?: "" == (name?.trim()?.uppercase(Locale.ROOT) ?: "")
        }

    /**
     * Records named by the codes of [inc]: the on-scene record if there is one,
     * else the tracked fix. Codes matching neither are dropped, and each code is
     * listed once, first match kept.
     */
    fun resolveInclude(inc: Incident): List<SceneItem> =
        inc.extractKeywords()
            .mapNotNull { findScene(it) ?: findRecord(it) }
            .distinctBy { it.code }

    fun incidents(filter: UnitFilter): List<SceneItem> = this.filter(Screens.INCIDENTS, filter, null)

    /** The records shown for [kind] under [filter]; for resources, the record for
     *  [viaPoint] is appended when the result lacks it. */
    fun filter(kind: Screens, filter: UnitFilter, viaPoint: String?): List<SceneItem> {
        // Only the resources screen honours the chosen source. Every other screen uses both
        // sources.
        val source = if (kind == Screens.RESOURCES) filter.sources else UnitSource.BOTH
        // Fixes already covered by an on-scene record are left out.
        var items: Collection<SceneItem> =
            if (source == UnitSource.CAD) {
                emptyList()
            } else {
                // For SKYMIRA no on-scene records are added, so every fix is kept.
                entries.filter { fix ->
                    source == UnitSource.SKYMIRA || sceneEntries.none { scene ->
                        (scene.row.code?.trim()?.uppercase(Locale.ROOT) ?: "") ==
                            (fix.code?.trim()?.uppercase(Locale.ROOT) ?: "") ||
                            (scene.row.resourceId != null && scene.row.resourceId == fix.fix.id)
                    }
                }
            }
        if (source != UnitSource.SKYMIRA) {
            items = items + sceneEntries
        }
        if (kind == Screens.RESOURCES && source != UnitSource.SKYMIRA) {
            // Listed units are appended only when no fix or on-scene record already has the same
            // normalised code.
            val present = items.map { it.code?.trim()?.uppercase(Locale.ROOT) ?: "" }.toSet()
            items = items + extraEntries.filter {
                (it.row.code?.trim()?.uppercase(Locale.ROOT) ?: "") !in present
            }
        }
        val result = items.filter { item ->
            val status = unitStatus(item.status)
            // OUT units are hidden everywhere except on resources with showOut set.
            if (status == UnitStatus.OUT && !(kind == Screens.RESOURCES && filter.oos)) {
                false
            } else if (kind != Screens.RESOURCES) {
                // Other screens skip the status switches and the text query.
                true
            } else if ((status == UnitStatus.AVAILABLE && !filter.available) ||
                (status == UnitStatus.COMMITTED && !filter.committed)
            ) {
                false
            } else {
                item.matches(filter.search)
            }
        }
        // The via point is matched by exact code and is appended even if the filters removed it.
        if (kind == Screens.RESOURCES && viaPoint != null && result.none { it.code == viaPoint }) {
            findByCode(viaPoint)?.let { return result + it }
        }
        return result
    }

    /** Case-insensitive search of [q] in the record's codes, status and labels; a blank query matches all. */
    private fun SceneItem.matches(q: String): Boolean {
        if (q.isBlank()) return true
        val extra = when (this) {
            is TrackedFix -> listOf(rowCode)
            is Quarters -> listOf(row.incidentNum, row.incidentName)
            is OnScene -> listOf(row.incidentName)
        }
        // Null fields are skipped before joining, so "E12 null" never appears in the text.
        val text = (listOf(code, status, fixName) + extra)
            .filterNotNull()
            .joinToString(" ")
            .lowercase(Locale.ROOT)
        return text.contains(q.trim().lowercase(Locale.ROOT))
    }
}
