/*
 * Runs the incidents section through MainActivity against a StubHost that serves a temp copy of
 * stubs/data. The tests cover the list and its filters, an incident's details on phone and wide
 * layouts, the Resources views, a poll that brings a new incident, and the offline fallback. Each
 * test launches the activity inside use, so the scenario closes at its end, and waits on text with
 * the shared waitFor helper. Signed-in tests call signInAsAgencyUser on the host before launch.
 * Tests may rewrite the feed file mid-test, and the next fetch picks it up.
 */
package com.ralmevan.angelesintel.incidents

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmevan.angelesintel.MainActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor
import start.announceNetwork
import start.signInAsAgencyUser

/** The incidents section from the program's start: the feed, the list and an incident's details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class IncidentsFromStartTest {
    /**
     * A fresh copy per test instance, so feed edits stay within one test and never reach
     * stubs/data itself.
     */
    private val data: File = Files.createTempDirectory("stub").toFile().also { File("stubs/data").copyRecursively(it) }
    private val feed = File(data, "incidents.json")
    private val compose = createEmptyComposeRule()
    private val host = StubHost(data.path)
    /**
     * host wraps the compose rule, so its setup runs first and its teardown last.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private fun launch() = ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    @Test
    fun theListShowsTheFeedAndAFilterHidesWhatItShould() {
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onNodeWithText("TRAFFIC COLLISION").assertExists()
            compose.onNodeWithText("Fire Only").performClick()
            // The list may update after the click returns, so the hidden row is waited for. Fire
            // Only keeps MILL FIRE and hides both the collision and SMOKE CHECK.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("TRAFFIC COLLISION")).fetchSemanticsNodes().isEmpty() }
            compose.onAllNodes(hasText("SMOKE CHECK")).assertCountEquals(0)
            compose.onNodeWithText("MILL FIRE").assertExists()
            // A second click turns Fire Only off before searching.
            compose.onNodeWithText("Fire Only").performClick()
            // A unit's name finds its incident; a search that finds nothing says so.
            compose.onNode(hasSetTextAction()).performTextInput("e16")
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("MILL FIRE")).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("TRAFFIC COLLISION").assertExists()
            // Text input appends, so the search becomes "e16x", which matches nothing.
            compose.onNode(hasSetTextAction()).performTextInput("x")
            compose.waitFor("No incidents match your filters")
            // The stored search outlives the activity in this process: cleared, the list is whole again.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.waitFor("MILL FIRE")
        }
    }

    @Test
    fun openingAnIncidentShowsItsDetailsAndLinks() {
        // The sign-in comes before launch, so the activity starts signed in.
        host.signInAsAgencyUser()
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onNodeWithText("MILL FIRE").performClick()
            compose.waitFor("CA-ANF-004127")
            // On a phone the details stand in place of the list, with or without location permission.
            compose.onNodeWithText("Back to Incidents").assertExists()
            compose.onNodeWithText("14.5").assertExists()
            compose.onNodeWithText("20%").assertExists()
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Open in Maps App"))
            compose.onNodeWithText("Open in Maps App").performClick()
            compose.onNodeWithText("CalTopo").performClick()
            val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            // The CalTopo link carries the coordinates to four decimals with zoom 14.
            assertEquals("https://caltopo.com/map.html#ll=34.3089,-118.0339&z=14", opened.dataString)
            compose.onNodeWithText("34.308900, -118.033900").performScrollTo().performClick()
            // Tapping the coordinates offers formats, and the degrees-minutes-seconds one is
            // copied. For latitude, 0.3089° × 60 = 18.534', and 0.534' × 60 = 32.04". For
            // longitude, 0.0339° gives 2.034', then 2.04".
            compose.onNodeWithText("34°18'32.04\"N, 118°02'02.04\"W").performClick()
            val clipboard = ApplicationProvider.getApplicationContext<Application>().getSystemService(ClipboardManager::class.java)
            assertEquals("34°18'32.04\"N, 118°02'02.04\"W", clipboard.primaryClip!!.getItemAt(0).text.toString())
            compose.onNodeWithText("Close").performClick()
            compose.onNodeWithText("Resources").performClick()
            compose.waitFor("RESOURCES (3)")
            // The drive times the stub computes from the units' positions: E12 on scene, E15 at quarters.
            compose.waitFor("10 min")
            compose.onNodeWithText("1 min").assertExists()
            // Two of the three units read Responding.
            compose.onAllNodes(hasText("Responding")).assertCountEquals(2)
            // The header's trend card (no unit change in the last 2 minutes) opens the trend.
            compose.onNodeWithContentDescription("Holding").performScrollTo().performClick()
            compose.waitFor("Resource Trend")
        }
    }

    @Test
    fun aUnitOfTheResourcesOpensTheMapWithItsDetails() {
        host.signInAsAgencyUser()
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onNodeWithText("MILL FIRE").performClick()
            compose.waitFor("CA-ANF-004127")
            // Resources is scrolled into view within the details before it is clicked.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Resources"))
            compose.onNodeWithText("Resources").performClick()
            // Waiting on a drive time makes sure the units' rows have loaded.
            compose.waitFor("1 min")
            // E12, on scene, is a link to the map, which opens with its details.
            compose.onNodeWithText("E12").performScrollTo().performClick()
            compose.waitFor("Placed at the incident because CAD reports it On Scene there")
            compose.onNodeWithText("Map").assertExists()
        }
    }

    @Test
    @Config(qualifiers = "w900dp-h800dp")
    fun onAWideScreenASignedInUsersDetailsShowDriveTimesBesideTheList() {
        host.signInAsAgencyUser()
        launch().use {
            compose.waitFor("MILL FIRE")
            // MILL FIRE can match more than one node here, so the first is clicked.
            compose.onAllNodes(hasText("MILL FIRE")).onFirst().performClick()
            compose.waitFor("CA-ANF-004127")
            // No Back to Incidents: the details sit beside the list instead of replacing it.
            compose.onAllNodes(hasText("Back to Incidents")).assertCountEquals(0)
            // The last scroll container is taken as the details pane and scrolled to its resources
            // header.
            compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("RESOURCES (3)"))
            compose.waitFor("10 min")
        }
    }

    @Test
    fun theResourcesSectionListsTheAssignedUnitsAndOpensTheirIncident() {
        host.signInAsAgencyUser()
        // The network is announced before launch in this test only.
        announceNetwork(ApplicationProvider.getApplicationContext())
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Resources").performClick()
            compose.waitFor("E16")
            compose.onNodeWithText("E12").assertExists()
            // H531 and the SEARCH AND RESCUE incident must be absent from the assigned units.
            compose.onAllNodes(hasText("H531")).assertCountEquals(0)
            compose.onAllNodes(hasText("SEARCH AND RESCUE")).assertCountEquals(0)
            // Tapping an incident of a listed unit opens its details, checked by its number.
            compose.onNodeWithText("TRAFFIC COLLISION").performClick()
            compose.waitFor("Open in Maps App")
            compose.onNodeWithText("CHP-0714-0392").assertExists()
        }
    }

    @Test
    fun theNextPollMarksANewIncidentNew() {
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onAllNodes(hasText("NEW")).assertCountEquals(0)
            // The entry is spliced in before the array's final ], so the feed must end with that
            // bracket once trailing space is trimmed.
            feed.writeText(feed.readText().trimEnd().removeSuffix("]") + """, {"uuid": "late-0005", "name": "LATE FIRE", "type": "Wildfire", "date": "{now-1m}"}]""")
            // The main looper's clock moves on 21 s so the app's next poll comes due; the incident
            // it adds is the only one marked NEW.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
            compose.waitFor("LATE FIRE")
            compose.onAllNodes(hasText("NEW")).assertCountEquals(1)
        }
    }

    @Test
    fun aFailingFeedShowsTheOfflineStateWithTheSavedIncidents() {
        // The first launch loads the good feed; the second, reading "not a feed", must fall back
        // to the saved incidents.
        launch().use { compose.waitFor("MILL FIRE") }
        feed.writeText("not a feed")
        launch().use {
            compose.waitFor("Showing saved data")
            compose.onNodeWithText("MILL FIRE").assertExists()
        }
    }
}
