/*
 * Launches MainActivity under StubHost and checks what start shows besides the sections: the site
 * alert from the stub's site settings, and the April Fools notice, forced from a hidden settings
 * chip or shown by a mocked clock. It also checks the telemetry lines logged under the Telemetry
 * tag. AprilFoolsNotice's state and prefs outlive a single launch, so the once-a-year test resets
 * the state first.
 */
package com.ralmevan.angelesintel

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.alert.AprilFoolsNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import start.StubHost
import start.waitFor
import java.time.ZoneId
import java.time.ZonedDateTime

/** What the start shows and reports besides the sections: the site alert, the mile marker notice, telemetry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartNoticesTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost()).around(compose)

    private fun launch() =
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    @Test
    fun theSiteAlertOfTheSiteSettingsShows() {
        launch().use { compose.waitFor("Red Flag Warning for the San Gabriel Mountains until 8 PM.") }
    }

    @Test
    fun theAprilFoolsChipBehindTheVersionRowForcesTheNoticeUntilItIsDismissed() {
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Settings").performClick()
            // Seven taps on the Version row reveal the chip; each tap scrolls the row back into
            // view first.
            repeat(7) { compose.onNodeWithText("Version").performScrollTo().performClick() }
            compose.onNodeWithText("April Fool's").performScrollTo().performClick()
            compose.onNodeWithText("New: Mile Marker of the Day").performClick()
            compose.waitFor("Happy April First")
            compose.onNodeWithText("Done").performClick()
            // After Done no node contains the notice's title, so the forced flag no longer brings
            // it back.
            compose.onAllNodes(hasText("Mile Marker of the Day", substring = true)).assertCountEquals(0)
        }
    }

    @Test
    fun onTheFirstOfAprilInLosAngelesTheNoticeShowsOnceAYear() {
        // Clears flags an earlier test may have left set, since either would decide the outcome
        // without the day check.
        AprilFoolsNotice.state.value = AprilFoolsNotice.state.value.copy(forceShow = false, dismissed = false)
        // Nine in the morning in the notice's own zone, so the day is the same there whatever zone
        // the machine runs in.
        val firstOfApril = ZonedDateTime.of(2027, 4, 1, 9, 0, 0, 0, AprilFoolsNotice.zone)
        // The host's part: the device's clock reads April 1 (static mocks hold on this thread alone).
        Mockito.mockStatic(ZonedDateTime::class.java, Mockito.CALLS_REAL_METHODS).use { clock ->
            clock.`when`<ZonedDateTime> { ZonedDateTime.now(ArgumentMatchers.any(ZoneId::class.java)) }.thenReturn(firstOfApril)
            launch().use {
                compose.onNodeWithText("New: Mile Marker of the Day").performClick()
                compose.onNodeWithText("Done").performClick()
            }
            // Dismissing the notice records the year of the mocked day, which the next launch
            // compares against.
            assertEquals(2027, AprilFoolsNotice.prefs!!.getInt("seen_year", 0))
            launch().use {
                compose.waitFor("MILL FIRE")
                // Same day, with the year already recorded, so the notice stays away.
                compose.onAllNodes(hasText("Mile Marker of the Day", substring = true)).assertCountEquals(0)
            }
        }
    }

    @Test
    fun theLaunchAndSectionChangesAreLogged() {
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Links").performClick()
            compose.waitFor("System Status")
        }
        val events = ShadowLog.getLogsForTag("Telemetry").map { it.msg }
        // Both the launch event and the section change, with its section parameter, must appear
        // among the tag's messages; the whole list is printed on failure.
        assertTrue(events.toString(), "App.launched" in events && "Navigation.sectionChanged {section=links}" in events)
    }
}
