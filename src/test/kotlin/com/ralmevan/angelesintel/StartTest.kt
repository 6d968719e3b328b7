/*
 * Checks what one launch leaves for the next. Each test stores state the way the running program
 * would: saved settings, a terms acknowledgement, a caught crash or the units filter prefs. It
 * then calls onCreate again on the same application object and reads back the singletons
 * SettingsStore, TermsAcceptance and UnitsRepository, the Telemetry log and the prefs. The tests
 * therefore depend on onCreate reloading those objects from storage each time it runs.
 */
package com.ralmevan.angelesintel

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.model.UnitSource
import app.remote.UnitsRepository
import app.settings.AppSettings
import app.settings.Appearance
import app.settings.SettingsStore
import app.settings.saveSettings
import app.terms.TermsAcceptance
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import telemetry.CrashHandler

/** The start's own results: AngelesIntelApplication.onCreate run again stands for the next launch. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<AngelesIntelApplication>()

    @Test
    fun savedSettingsAreTheOnesLoadedAtTheNextLaunch() {
        // The settings are stored as the JSON that SettingsStore.json encodes, and runBlocking
        // lets the save finish before onCreate reads it.
        runBlocking { saveSettings(SettingsStore.json.encodeToString(AppSettings.serializer(), AppSettings(appearance = Appearance.DARK, theme = "fuego"))) }
        app.onCreate()
        assertEquals(Appearance.DARK, SettingsStore.current().appearance)
        assertEquals("fuego", SettingsStore.current().theme)
    }

    @Test
    fun anAcknowledgementOfAnotherVersionAsksAgain() {
        val prefs = app.getSharedPreferences("terms", Context.MODE_PRIVATE)
        // commit rather than apply, so the value is written before onCreate reads the prefs.
        prefs.edit().putString("ack_version", "1.1").commit()
        app.onCreate()
        assertTrue(TermsAcceptance.acceptedState.value)
        // The second launch reads the new value and flips acceptedState, so onCreate reloads this
        // key every time it runs.
        prefs.edit().putString("ack_version", TermsAcceptance.TOU_VERSION).commit()
        app.onCreate()
        assertFalse(TermsAcceptance.acceptedState.value)
    }

    @Test
    fun aSavedCrashIsReportedAtTheNextLaunchAndCleared() {
        CrashHandler(null).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val prefs = app.getSharedPreferences("telemetry", Context.MODE_PRIVATE)
        val at = prefs.getLong("crash_at", 0L)
        // A system exit record of REASON_CRASH is added, timestamped 1000 ms after the crash_at
        // that the handler stored.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(at + 1000).build(),
        )
        // Cleared so the check below sees only what this launch logs under Telemetry.
        ShadowLog.clear()
        app.onCreate()
        assertTrue(ShadowLog.getLogsForTag("Telemetry").any { it.msg.contains("Crash.occurred") && it.msg.contains("java.lang.IllegalStateException") })
        assertNull(prefs.getString("crash_type", null))
    }

    @Test
    fun unitsFilterPrefsAreReadBackWithDefaultsForMissingKeys() {
        // clear() first drops keys left by other tests. The fields not written here then come from
        // defaults: available true, oosOnMap false, and sources BOTH in place of the unrecognised
        // "NOPE".
        app.getSharedPreferences("units_filter", Context.MODE_PRIVATE).edit().clear()
            .putString("search", "E1").putBoolean("oos", false).putString("sources", "NOPE").commit()
        // A new process has no prefs bound yet: clear the one this test process bound.
        UnitsRepository::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(UnitsRepository, null)
        app.onCreate()
        val filter = UnitsRepository.state.value
        assertEquals("E1", filter.search)
        assertFalse(filter.oos)
        assertTrue(filter.available)
        assertFalse(filter.oosOnMap)
        assertEquals(UnitSource.BOTH, filter.sources)
    }
}
