package app.incidents

import app.model.Incident
import app.model.IncidentCategory
import app.model.IncidentUnit
import app.model.TimeRange
import app.model.UnitStatus
import app.model.unitStatus
import app.settings.FeedFilters
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the incident list rests on: an incident's category and activity, a unit's status, and which incidents the filters keep and in what order. */
class IncidentRulesTest {
    private fun ago(hours: Long) = Instant.now().minusSeconds(hours * 3600).toString()

    @Test
    fun theNameDecidesTheCategoryBeforeTheType() {
        fun category(name: String?, type: String?) = Incident(uuid = "u", name = name, type = type).getCategory()
        assertEquals(IncidentCategory.TRAFFIC, category("VEHICLE FIRE", "Vehicle Fire"))
        assertEquals(IncidentCategory.PREPOSITION, category("RX SEVERITY", null))
        assertEquals(IncidentCategory.SEARCH_AND_RESCUE, category("SAR HIKER", "Medical Aid"))
        assertEquals(IncidentCategory.WILDFIRE, category("MILL", " Wildfire "))
        assertEquals(IncidentCategory.SMOKE_CHECK, category(null, "Report of Fire"))
        // SAR is a word of its own, not three letters of a place name.
        assertEquals(IncidentCategory.WILDFIRE, category("SARATOGA", "Wildfire"))
    }

    @Test
    fun onlyAnAssignedUnitsRecentChangeKeepsAnIncidentActiveAndAnUnavailableUnitIsOut() {
        fun active(vararg units: IncidentUnit) = Incident(uuid = "u", units = units.toList()).hasRecentActivity()
        assertEquals(true, active(IncidentUnit("E12", "assigned", true, ago(30), ago(1))))
        assertEquals(false, active(IncidentUnit("E12", "assigned", true, ago(30), ago(30)), IncidentUnit("E15", "released", true, ago(30), ago(1))))
        assertEquals(UnitStatus.OUT, unitStatus("Unavailable"))
        assertEquals(UnitStatus.AVAILABLE, unitStatus("Available"))
    }

    @Test
    fun theFiltersKeepWhatTheyShouldAndActiveIncidentsComeFirst() {
        val active = Incident("a", "MILL FIRE", "Wildfire", ago(5), units = listOf(IncidentUnit("E12", "assigned", true, ago(5), ago(1))))
        val chp = Incident("c", "TRAFFIC COLLISION", "Traffic Collision", ago(1), incNum = "chp-0392", resources = listOf("E16"))
        val masked = Incident("m", "*****", "Law Enforcement", ago(2))
        val old = Incident("o", "SMOKE CHECK", "Smoke Check", ago(24 * 40), units = listOf(IncidentUnit("E15", "released")))
        val undated = Incident("n", "GATE CHECK", null, "not a date")
        fun kept(filters: FeedFilters, onTop: Boolean = true) =
            IncidentUiState(listOf(old, masked, undated, chp, active), false, null, false, onTop, filters, 0L, false, false, 0L, emptyMap(), null)
                .getFilteredIncidents().map { it.uuid }

        // Newest first, an unparsable date last and never cut by the range; the active incident on top;
        // only wildfires are fires, and an incident without a type is none.
        assertEquals(listOf("a", "c", "n"), kept(FeedFilters()))
        assertEquals(listOf("c", "m", "a", "n"), kept(FeedFilters(hideMasked = false), onTop = false))
        assertEquals(listOf("a", "n"), kept(FeedFilters(hideCHP = true)))
        assertEquals(listOf("a"), kept(FeedFilters(fireOnly = true, timeRange = TimeRange.ALL)))
        // The units are searched where there are any, else the resources; the old incident's released E15 still counts.
        assertEquals(listOf("c"), kept(FeedFilters(searchText = " e16 ")))
        assertEquals(listOf("o"), kept(FeedFilters(searchText = "e15", timeRange = TimeRange.ALL)))
    }
}
