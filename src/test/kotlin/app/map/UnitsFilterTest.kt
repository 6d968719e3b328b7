/*
 * Saves a units filter with committed set to false, then opens E16 from Resources on the units map
 * through UnitsMapStart. With that filter only E16 shows, in the tracker source, and the quarters
 * and on-scene sources are empty.
 */
package app.map

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.model.UnitFilter
import app.remote.UnitsRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubHost

/** The saved units filter on the units map, from the start (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UnitsFilterTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    /**
     * Shares the host and compose rule with the rule chain, so sign-in and launch go through the
     * same host.
     */
    private val start = UnitsMapStart(host, compose)

    @Test
    fun theSavedFilterHidesTheCommittedUnits() {
        // Saved before the activity starts, so the map opens with this filter already in place.
        UnitsRepository.saveSettings(UnitFilter(committed = false))
        start.openUnit("E16") {
            assertEquals(listOf("E16"), start.codes("units-skymira"))
            assertEquals(emptyList<String>(), start.codes("units-quarters") + start.codes("units-scene"))
        }
    }
}
