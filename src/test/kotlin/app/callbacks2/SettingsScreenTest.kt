package app.callbacks2

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.audio.ui.ChannelViewModel
import app.auth.AgencyAuth
import app.settings.AppSettings
import app.settings.SettingsStore
import app.terms.TermsAcceptance
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class SettingsScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null

    private fun launch() = ActivityScenario.launch(ComponentActivity::class.java).also { scenario = it }

    @After
    fun close() {
        scenario?.close()
    }
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun eachRowChangesTheSettingItNames() {
        SettingsStore.appContext = app
        SettingsStore.update { AppSettings() }
        TermsAcceptance.prefs = app.getSharedPreferences("terms", 0)
        AgencyAuth.prefs = app.getSharedPreferences("agency", 0)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val viewModel = ChannelViewModel(app)
        launch().onActivity {
            it.setContent { SettingsScreen(viewModel, mutableStateOf(null)) }
        }
        compose.onNodeWithText("Map").performScrollTo().performClick()
        compose.onNodeWithText("Right").performScrollTo().performClick()
        compose.onNodeWithText("When Dark Mode is Active").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Fuego").performScrollTo().performClick()
        compose.onNodeWithText("Keep Screen On").performScrollTo().performClick()
        compose.onNodeWithText("Show Notifications Warning").performScrollTo().performClick()
        compose.onNodeWithText("Show Stream Delay").performScrollTo().performClick()
        val s = SettingsStore.current()
        assertEquals(
            listOf("map", "right", "whenDark", "fuego", "true", "true", "true"),
            listOf(s.startupView, s.handedness, s.nightMode, s.theme, "${s.keepAwake}", "${s.hideNotificationsWarning}", "${s.showStreamDelay}"),
        )
        compose.onNodeWithText("Offline Maps").performScrollTo().performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("General").assertExists()
    }
}
