package push

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.settings.AppSettings
import app.settings.SettingsStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The sync's error path: a sync that can't reach the server fails and says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    private lateinit var server: StubServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        PushManager.app = app
        SettingsStore.appContext = app
        SettingsStore.update { AppSettings() }
        runBlocking { registerToken("device-1") }
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
    }

    @Test
    fun aFailedSyncIsReported() = runBlocking {
        SettingsStore.update { it.copy(push = PushPrefs(lightning = true)) }
        server.stop()
        assertEquals(false, PushManager.runSync())
        assertTrue(PushManager.syncStatus.value != null)
    }
}
