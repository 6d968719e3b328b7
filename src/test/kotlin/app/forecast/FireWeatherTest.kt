package app.forecast

import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.model.FireWeatherProductSummary
import app.settings.SettingsStore
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class FireWeatherTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StubServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        SettingsStore.appContext = app
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun FireWeatherViewModel.await(done: (FireWeatherUiState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done(uiState.value)) {
            check(System.currentTimeMillis() < end) { "timed out at ${uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun bothOfficesListNewestFirstAndAnOpenedForecastIsReadAloud() {
        val model = FireWeatherViewModel(app)
        model.load()
        model.await { !it.isLoading && it.products.isNotEmpty() }
        val ids = model.uiState.value.products.map { it.id }
        assertEquals(listOf("5d0c2f7e-lox-fwf-0714", "5d0c2f7e-sgx-fwf-0714", "5d0c2f7e-lox-fwf-0713"), ids)

        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            FireWeatherProductContent(model::select, model::dismissProduct, model.uiState.collectAsState().value)
        }
        compose.onAllNodesWithText("New").assertCountEquals(3)
        compose.onNodeWithText("SGX", substring = true).performClick()
        model.await { it.selectedText != null && !it.isLoadingText }
        compose.waitForIdle()
        val text = File("stubs/data/weather/sgx-fwf-0714.txt").readText()
        assertEquals(text, model.uiState.value.selectedText)
        assertTrue("5d0c2f7e-sgx-fwf-0714" in SettingsStore.current().viewedForecasts)

        // The host's part: the speech engine reports ready; Robolectric's engine then finishes
        // each utterance at once, which turns Stop back into Read Aloud.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        compose.onNodeWithText("Read Aloud").performClick()
        assertEquals(text, tts.lastSpokenText)
        compose.onNodeWithText("Read Aloud").assertExists()

        // Leaving the forecast stops the engine; it now counts as viewed.
        compose.onNodeWithText("Back").performClick()
        compose.onAllNodesWithText("New").assertCountEquals(2)
        assertTrue(tts.isShutdown)
    }

    @Test
    fun anUnreachableServiceShowsTheNoticeAndAFailedTextItsMessage() {
        server.stop()
        val model = FireWeatherViewModel(app)
        model.load()
        model.await { !it.isLoading }
        assertTrue(model.uiState.value.products.isEmpty())
        assertTrue(model.uiState.value.errorMessage != null)
        val product = FireWeatherProductSummary("missing", "2025-07-14T10:00:00Z", "KLOX", "Fire Weather Planning Forecast")
        model.select(product)
        model.await { !it.isLoadingText }
        assertEquals("Could not load this forecast", model.uiState.value.selectedText)
    }
}
