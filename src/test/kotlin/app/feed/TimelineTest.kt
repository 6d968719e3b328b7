package app.feed

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.model.Recording
import app.model.RecordingManifest
import app.remote.ArchiveApi
import app.remote.ResponseParser
import app.settings.SettingsStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class TimelineTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    @Test
    fun theNewestArchivedDayShowsItsRecordingsChannelsAndDaySteps() {
        val api = ArchiveApi()
        val state = runBlocking {
            val dates = (api.fetchJson("https://feed.example/index/manifest.json", decode = ResponseParser(api, 3)) as RecordingManifest)
                .dates.sortedDescending()
            val day = api.fetchArchiveIndex(dates.first())
            RecordingsUiState(
                dates, dates.first(), day.recordings.sortedByDescending { it.recordedAt }, day.hourly.orEmpty(), emptySet(),
                emptyList(), false, null, false, 0L, null, null, false, false,
            )
        }
        val shown = mutableStateOf(state)
        val steps = mutableListOf<Int>()
        val played = mutableListOf<Recording>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            timelineContent(
                shown.value, { steps += it }, { c -> shown.value = shown.value.let { it.copy(mutedChannels = it.mutedChannels + c) } },
                { played += it }, {}, {}, {}, {}, { 0L to 0L }, emptyList(), {}, { false },
            )
        }
        compose.onNodeWithText("3 recordings · Mon, Jul 14, 2025").assertExists()
        compose.onNodeWithText("Next").assertIsNotEnabled()
        compose.onNodeWithText("Prev").performClick()
        assertEquals(listOf(-1), steps)

        compose.onNodeWithText("Admin, copy the gate closure at Mill Creek.").performClick()
        assertEquals("20250714-090512-admin", played.single().key)

        compose.onNodeWithText("All channels").performClick()
        compose.onNodeWithText("Admin Net").performClick()
        compose.onNodeWithText("1 of 2 channels").assertExists()
        compose.onNodeWithText("Admin, copy the gate closure at Mill Creek.").assertDoesNotExist()
    }
}
