/*
 * Launches MainActivity under StubHost, optionally with a section extra, and drives the menu,
 * banners and settings through the compose tree. The tests cover the start screen, opening
 * sections from the menu and from extras, the paused-alerts banner, and the agency resources
 * banner. They also cover a menu reorder, which must survive a restart; this is checked by reading
 * SettingsStore and then relaunching.
 */
package com.ralmevan.angelesintel

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performScrollTo
import app.settings.SettingsStore
import com.ralmevan.angelesintel.data.push.AlertMessagingService
import org.robolectric.Robolectric
import push.PushPrefs
import start.announceNetwork
import start.signInAsAgencyUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor

/** MainActivity shows the scaffold; the menu and the section extra reach the sections. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainScaffoldTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * The section extra is added only when a name is given; without one the activity opens on the
     * incidents.
     */
    private fun launch(section: String? = null) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply { section?.let { putExtra("section", it) } },
    )

    @Test
    fun theIncidentsShowAtStartAndTheMenuOpensASection() {
        launch().use {
            compose.waitFor("MILL FIRE")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Links").performClick()
            compose.waitFor("System Status")
            compose.onAllNodes(hasText("Fire Weather")).assertCountEquals(0)
        }
    }

    @Test
    fun theSectionExtraOpensItsSection() {
        launch("timeline").use {
            compose.waitFor("Auto Follow")
        }
    }

    @Test
    fun theLightningExtraTurnsTheLayerOnAndOpensTheMap() {
        // The lightning extra lands on the aircraft map and stores the lightning layer as on.
        launch("lightning").use {
            compose.waitFor("Aircraft · live")
            assertEquals(true, SettingsStore.current().layers["lightning"])
        }
    }

    /**
     * Opens a section by its menu title; the Menu button must be reachable from the current
     * screen.
     */
    private fun openSection(title: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(title).performClick()
    }

    @Test
    fun whileAlertsAreMutedTheStatusBannerShowsThroughoutAndAlwaysOnNotifications() {
        // Lightning alerts on but paused, set before launch so the activity starts with this
        // state.
        SettingsStore.update { it.copy(push = PushPrefs(lightning = true, paused = true)) }
        launch().use {
            // The host's part: the messaging service hands over the device token.
            Robolectric.setupService(AlertMessagingService::class.java).onNewToken("device-1")
            // The banner starts with its hint. Tapping it opens the notification controls, where
            // the banner stays but the hint is gone.
            compose.waitFor("Alerts Paused")
            compose.onNodeWithText("You can disable this banner in Settings").assertExists()
            compose.onNodeWithText("Alerts Paused").performClick()
            compose.waitFor("Mute Notifications")
            compose.onNodeWithText("Alerts Paused").assertExists()
            compose.onAllNodes(hasText("You can disable this banner in Settings")).assertCountEquals(0)

            openSection("Settings")
            // Toggling this setting hides the banner in Incidents, while Notifications still shows
            // it.
            compose.onNodeWithText("Show Notifications Warning").performScrollTo().performClick()
            openSection("Incidents")
            compose.waitFor("MILL FIRE")
            compose.onAllNodes(hasText("Alerts Paused")).assertCountEquals(0)
            openSection("Notifications")
            compose.waitFor("Alerts Paused")
        }
    }

    @Test
    fun forAnAgencyUserTheResourcesBannerUnderThePlayerOpensResources() {
        host.signInAsAgencyUser()
        announceNetwork(ApplicationProvider.getApplicationContext())
        launch().use {
            // The stub's roster per status, and its dispatch level.
            compose.waitFor("Available 1   Committed 2   Out of Service 1")
            // Tapping the dispatch line opens the resources list; E16 appears there and exactly
            // one node reads Resources.
            compose.onNodeWithText("Dispatch Level: High").performClick()
            compose.waitFor("E16")
            compose.onAllNodes(hasText("Resources")).assertCountEquals(1)
        }
    }

    @Test
    fun aReorderOfTheMenuStaysAfterARestart() {
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Reorder").performClick()
            // Links (third) dragged by its handle at the row's end to the top, its moves in
            // separate frames as a finger's are.
            compose.onNodeWithContentDescription("Links 3/5").performTouchInput { down(Offset(width - 20f, centerY)) }
            // Ten steps of 12 px move the pointer 120 px up in all.
            repeat(10) { compose.onNodeWithText("Done").performTouchInput { moveBy(Offset(0f, -12f)) } }
            compose.onNodeWithText("Done").performTouchInput { up() }
            compose.onNodeWithText("Done").performClick()
            // Waits until the new order reaches storage with LINKS first, not just until the
            // screen shows it.
            compose.waitUntil(10_000) { runBlocking { SettingsStore.load() }.menuOrder.firstOrNull() == "LINKS" }
        }
        // The next launch reads the saved settings.
        ApplicationProvider.getApplicationContext<AngelesIntelApplication>().onCreate()
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Reorder").performClick()
            // The row label carries position and count, now 1/5 where it was 3/5.
            compose.onNodeWithContentDescription("Links 1/5").assertExists()
        }
    }
}
