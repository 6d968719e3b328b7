/*
 * Checks PushManager.runSync's failure result: with lightning push on and the stub server stopped,
 * runSync must return false and leave a non-null syncStatus. Since the application here is the
 * plain Application, start wires PushManager and SettingsStore to it by hand and resets the
 * settings.
 */
package push

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import app.settings.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubServerRule

/** The sync's error path: a sync that can't reach the server fails and says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    @get:Rule val stub = StubServerRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        PushManager.app = app
        SettingsStore.appContext = app
        SettingsStore.update { AppSettings() }
        // The token is registered while the server is still up, so the failure comes from the sync
        // alone.
        runBlocking { registerToken("device-1") }
    }

    @Test
    fun aFailedSyncIsReported() = runBlocking {
        SettingsStore.update { it.copy(push = PushPrefs(lightning = true)) }
        stub.server.stop()
        assertEquals(false, PushManager.runSync())
        assertTrue(PushManager.syncStatus.value != null)
    }
}
