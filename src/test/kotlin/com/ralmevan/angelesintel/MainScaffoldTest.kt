package com.ralmevan.angelesintel

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import app.settings.SettingsStore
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
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost()).around(compose)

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
        launch("lightning").use {
            compose.waitFor("Aircraft · live")
            assertEquals(true, SettingsStore.current().layers["lightning"])
        }
    }

    @Test
    fun aReorderOfTheMenuStaysAfterARestart() {
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Reorder").performClick()
            // Links (third) dragged by its handle at the row's end to the top.
            compose.onNodeWithContentDescription("Links 3/5").performTouchInput {
                swipe(Offset(width - 20f, centerY), Offset(width - 20f, centerY - 2.5f * height), 600)
            }
            compose.onNodeWithText("Done").performClick()
            compose.waitUntil(10_000) { runBlocking { SettingsStore.load() }.menuOrder.firstOrNull() == "LINKS" }
        }
        // The next launch reads the saved settings.
        ApplicationProvider.getApplicationContext<AngelesIntelApplication>().onCreate()
        launch().use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Reorder").performClick()
            compose.onNodeWithContentDescription("Links 1/5").assertExists()
        }
    }
}
