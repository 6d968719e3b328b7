/*
 * Exercises the settings section end to end from a launched MainActivity, driving rows through the
 * menu. Results are checked in SettingsStore, window flags, status-bar appearance, started intents
 * and the shadow content resolver. SettingsStore is process-wide, so a @Before hook resets it to
 * AppSettings(). Tests also write the store directly, to set up state or to simulate a restart.
 * The helpers wait for the menu button after launch, open a section through the menu, and scroll a
 * text node into view before tapping it.
 */
package app.callbacks2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.WindowCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import app.settings.SettingsStore
import com.ralmevan.angelesintel.AngelesIntelApplication
import com.ralmevan.angelesintel.MainActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost

/** The settings section and the pages it opens, reached from the start through the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsScreenTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost()).around(compose)
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Returns only once the Menu button exists, so callers can open a section straight away.
     */
    private fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).also { waitFor(hasContentDescription("Menu")) }

    private fun waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        compose.waitUntil(15_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the menu button and then the entry labelled with the section's name.
     */
    private fun open(section: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(section).performClick()
    }

    /**
     * performScrollTo brings rows lower in the scrolling settings list on screen before the click
     * lands.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Each test starts from the defaults (the settings object outlives a test's application). */
    @Before
    fun defaults() = SettingsStore.update { AppSettings() }

    @Test
    fun eachRowChangesItsSettingAndTheChoicesOutliveARestart() {
        launch().use { scenario ->
            open("Settings")
            tap("Map")
            tap("Right")
            tap("When Dark Mode is Active")
            compose.onNodeWithContentDescription("Fuego").performScrollTo().performClick()
            tap("Keep Screen On")
            tap("Show Notifications Warning")
            tap("Show Stream Delay")
            compose.onNodeWithText("Fuego").assertExists()
            // The keep-screen-on row must set FLAG_KEEP_SCREEN_ON on the activity's window,
            // checked by masking the window's flags.
            scenario.onActivity { assertTrue(it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0) }
        }
        // All seven values go into one list of strings, so a failure shows every setting at once.
        val s = SettingsStore.current()
        assertEquals(
            listOf("map", "right", "whenDark", "fuego", "true", "true", "true"),
            listOf(s.startupView, s.handedness, s.nightMode, s.theme, "${s.keepAwake}", "${s.hideNotificationsWarning}", "${s.showStreamDelay}"),
        )
        // A restart: the process's state is gone and the application's start loads the saved settings.
        runBlocking { withTimeout(10_000) { while (SettingsStore.load() != s) delay(20) } }
        // The loop above polls the saved copy every 20 ms, for up to ten seconds, until it equals
        // s. Clearing the in-memory state afterwards means the Fuego check below can pass only if
        // onCreate reloads what was saved.
        SettingsStore.state.value = AppSettings()
        (app as AngelesIntelApplication).onCreate()
        launch().use {
            open("Settings")
            compose.onNodeWithText("Fuego").assertExists()
            assertEquals(s, SettingsStore.current())
        }
    }

    @Test
    fun theResetBehindTheVersionRowAsksThenPutsEverySettingBack() {
        SettingsStore.update { it.copy(theme = "fuego", keepAwake = true, streamChoice = mapOf("x" to true)) }
        launch().use {
            open("Settings")
            // Seven taps on the Version row reveal the reset row.
            repeat(7) { tap("Version") }
            tap("Reset Angeles Intel")
            compose.onNodeWithText("Reset").performClick()
            // Polls for up to five seconds until the whole settings object equals a fresh
            // AppSettings().
            compose.waitUntil(5_000) { SettingsStore.current() == AppSettings() }
        }
    }

    @Test
    fun appearanceDarkTurnsTheColoursDark() {
        launch().use { scenario ->
            fun lightBars(): Boolean {
                var light = false
                scenario.onActivity { light = WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars }
                return light
            }
            open("Settings")
            tap("Light")
            // Waits for recomposition so the window's status-bar appearance reflects the chosen
            // theme before it is read.
            compose.waitForIdle()
            assertTrue(lightBars())
            tap("Dark")
            compose.waitForIdle()
            assertFalse(lightBars())
        }
    }

    @Test
    fun exportThenImportOnAFreshInstallRestoresTheSettings() {
        // The document the user picks; the host's document provider keeps what is written to it.
        val document = Uri.parse("content://documents/angeles-settings.json")
        val written = ByteArrayOutputStream()
        // Writes to the document go into written, and each read gets a fresh stream over whatever
        // has been written so far, so the import reads back exactly what the export wrote.
        shadowOf(app.contentResolver).registerOutputStream(document, written)
        shadowOf(app.contentResolver).registerInputStreamSupplier(document) { ByteArrayInputStream(written.toByteArray()) }
        // Answers the activity's pending start-for-result, the document picker, with RESULT_OK and
        // the document's URI.
        fun pick(activity: Activity) = shadowOf(activity).let {
            it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(document))
        }
        launch().use { scenario ->
            open("Settings")
            compose.onNodeWithContentDescription("Sagebrush").performScrollTo().performClick()
            tap("Keep Screen On")
            val exported = SettingsStore.current()
            tap("Export\u2026")
            scenario.onActivity(::pick)
            waitFor(hasText("Exported"))
            // Resetting to defaults between export and import means the final equality holds only
            // if the import restored the values.
            SettingsStore.update { AppSettings() }
            tap("Import\u2026")
            scenario.onActivity(::pick)
            // Confirms replacing the current settings with the imported ones.
            compose.onNodeWithText("Replace").performClick()
            waitFor(hasText("Imported"))
            assertEquals(exported, SettingsStore.current())
        }
    }

    @Test
    fun aLinkRowStartsItsIntent() {
        launch().use {
            open("Links")
            compose.onNodeWithText("Contact").performClick()
            // The Contact row starts a mailto intent; the shadow application records it and
            // launches nothing.
            assertEquals("mailto:support@vendor.example", shadowOf(app).nextStartedActivity.dataString)
            open("Settings")
            tap("System Status")
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://status.vendor.example/status/angeles-intel", intent.action to intent.dataString)
        }
    }

    @Test
    fun theOfflinePackDownloadsShowsAndDeletes() {
        launch().use {
            open("Settings")
            tap("Offline Maps")
            tap("Download Offline Maps")
            // With substring set, any node whose text contains the phrase matches.
            waitFor(hasText("Available offline", substring = true))
            tap("Delete")
            compose.onAllNodesWithText("Delete")[1].performClick() // the dialog's confirm
            waitFor(hasText("Download Offline Maps"))
        }
    }
}
