/*
 * Covers the Fire Weather section. Two tests turn it on in settings and open it from the menu of a
 * launched MainActivity against the stub host. A third drives FireWeatherViewModel directly after
 * stopping the host's server. The UI tests check the order of both offices' forecasts, the New
 * badges and their persistence, and text-to-speech through Robolectric's shadow engine. The
 * view-model test uses await, which idles the main looper between polls until the UI state meets a
 * condition.
 */
package app.forecast

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.model.FireWeatherProductSummary
import app.settings.SettingsStore
import com.ralmevan.angelesintel.MainActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import start.StubHost
import start.waitFor

/** The Fire Weather section from the program's start: both offices' forecasts, their text, read aloud. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FireWeatherTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    /**
     * A getter, so each use fetches the application of the running test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The user turns the section on in settings and opens it from the menu. */
    private fun openFireWeather(): ActivityScenario<MainActivity> {
        // The settings store outlives a test in this JVM: none viewed yet.
        SettingsStore.update { it.copy(showFireWeather = true, viewedForecasts = emptyList()) }
        val scenario = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java))
        // MILL FIRE appearing marks the start screen as loaded before the menu is used.
        compose.waitFor("MILL FIRE")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Fire Weather").performClick()
        // Waits until at least one SGX row, the office followed by a middle dot, is shown.
        compose.waitFor("SGX \u00b7")
        return scenario
    }

    /**
     * Reads an expected forecast text from the stub data's weather directory.
     */
    private fun text(name: String) = File("stubs/data/weather/$name").readText()

    @Test
    fun bothOfficesListNewestFirstAndAnOpenedForecastStaysViewed() {
        openFireWeather().use {
            // Takes the unmerged text of every row containing a spaced middle dot, in screen
            // order, and keeps the part before the first space, which is the office code.
            val offices = compose.onAllNodes(hasText(" \u00b7 ", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].joinToString().substringBefore(" ") }
            assertEquals(listOf("LOX", "SGX", "LOX"), offices)
            // All three forecasts start unviewed because openFireWeather clears viewedForecasts.
            compose.onAllNodesWithText("New").assertCountEquals(3)
            compose.onNodeWithText("SGX \u00b7", substring = true).performClick()
            compose.waitFor("Monsoonal moisture east of the mountains")
            compose.onNodeWithText("Back").performClick()
            compose.onAllNodesWithText("New").assertCountEquals(2)
            // Kept after a restart: the stored settings hold it.
            compose.waitUntil(5_000) { "5d0c2f7e-sgx-fwf-0714" in runBlocking { SettingsStore.load() }.viewedForecasts }
        }
    }

    @Test
    fun anOpenedForecastIsReadAloudAndLeavingStopsTheEngine() {
        openFireWeather().use {
            compose.onAllNodesWithText("LOX \u00b7", substring = true)[0].performClick()
            compose.waitFor("Read Aloud")
            // The host's part: the speech engine reports ready; Robolectric's engine then finishes
            // each utterance at once, which turns Stop back into Read Aloud.
            val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            tts.onInitListener.onInit(TextToSpeech.SUCCESS)
            compose.onNodeWithText("Read Aloud").performClick()
            // The spoken text must equal the stub file's text exactly.
            assertEquals(text("lox-fwf-0714.txt"), tts.lastSpokenText)
            compose.onNodeWithText("Read Aloud").assertExists()
            compose.onNodeWithText("Back").performClick()
            compose.waitForIdle()
            // Leaving the forecast must shut the engine down, not merely stop speaking.
            assertTrue(tts.isShutdown)
        }
    }

    @Test
    fun anUnreachableServiceShowsTheNoticeAndAFailedTextItsMessage() {
        // Stopping the server before the model exists makes both the list load and the text load
        // fail.
        host.server.stop()
        val model = FireWeatherViewModel(app)
        model.load()
        model.await { !it.isLoading }
        assertTrue(model.uiState.value.products.isEmpty())
        assertTrue(model.uiState.value.errorMessage != null)
        // A product made up in the test; with the server down, its text request fails as well.
        val product = FireWeatherProductSummary("missing", "2025-07-14T10:00:00Z", "KLOX", "Fire Weather Planning Forecast")
        model.select(product)
        model.await { !it.isLoadingText }
        assertEquals("Could not load this forecast", model.uiState.value.selectedText)
    }

    /**
     * Polls the state every 20 ms, idling the main looper each round so posted work runs. It fails
     * with the last state after ten seconds.
     */
    private fun FireWeatherViewModel.await(done: (FireWeatherUiState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done(uiState.value)) {
            check(System.currentTimeMillis() < end) { "timed out at ${uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
