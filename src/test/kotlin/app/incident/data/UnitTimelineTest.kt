/*
 * Checks how an incident's units become a timeline of changes and a running count of assigned
 * units. Each unit carries a status and two timestamps. timeline() orders the changes by time and
 * groups units that change at the same moment. buildTimeline and resourceCountHistory turn those
 * changes into counts with times. Units with no readable times give null rather than an empty
 * history.
 */
package app.incident.data

import app.model.Incident
import app.model.IncidentUnit
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** An incident's unit changes and assigned-unit counts, as the resource trend charts them. */
class UnitTimelineTest {
    /**
     * A fixed instant, so every ago() time and the expected history time are the same on each run.
     */
    private val now = Instant.parse("2025-07-14T20:00:00Z")
    /**
     * Gives an ISO-8601 string the given minutes before now; for example, ago(40) is
     * 2025-07-14T19:20:00Z.
     */
    private fun ago(minutes: Long) = now.minusSeconds(minutes * 60).toString()

    @Test
    fun assignmentsAndClearingsGiveTheCountAfterEachChange() {
        val fire = Incident(
            uuid = "u1",
            units = listOf(
                IncidentUnit("E12", "assigned", true, ago(180), ago(40)),
                IncidentUnit("E15", "assigned", null, ago(150), ago(150)),
                IncidentUnit("E16", "assigned", null, ago(150), ago(150)),
                IncidentUnit("H531", "released", null, ago(160), ago(60)),
            ),
        )
        // In time order: E12 at 180 minutes, H531 at 160, E15 and E16 together at 150, and H531's
        // release at 60. The released unit appears twice, once assigned and once cleared.
        assertEquals(
            listOf(listOf("E12") to true, listOf("H531") to true, listOf("E15", "E16") to true, listOf("H531") to false),
            fire.timeline()!!.map { it.names to it.assigned },
        )
        // The count after each change runs +1, +1, +2 (two units at once), then −1 for H531's
        // release.
        assertEquals(listOf(1, 2, 4, 3), buildTimeline(fire).map { it.count })
        // The last entry is H531's release, 3600 seconds before now; E12's later time at 40
        // minutes adds no entry of its own.
        assertEquals(now.minusSeconds(3600), fire.resourceCountHistory!!.last().t)
    }

    @Test
    fun unitsWithoutTimesGiveNoHistory() {
        // One time is null and the other cannot be parsed, so nothing can be placed on a timeline.
        val quiet = Incident(uuid = "u2", units = listOf(IncidentUnit("E12", "assigned", null, null, "not a time")))
        // Both give null, not an empty list.
        assertNull(quiet.timeline())
        assertNull(quiet.resourceCountHistory)
    }
}
