package push

import android.Manifest
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.lazylist.NotificationSettingsContent
import app.settings.AppSettings
import app.settings.SettingsStore
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StubServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        PushManager.app = app
        SettingsStore.appContext = app
        SettingsStore.update { AppSettings() }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The host's part: the messaging service hands over the device token.
        runBlocking { registerToken("device-1") }
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun subscription(): String? = PushManager.client.newCall(
        Request.Builder().url("https://push.example/app/push-notifs?device_token=device-1").build(),
    ).execute().use { if (it.isSuccessful) it.body!!.string() else null }

    @Test
    fun aToneSwitchSubscribesThisDeviceAndMuteSkipsTheTestPush() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { NotificationSettingsContent() } }
        compose.onNodeWithText("Wildland Tone-Outs").performScrollTo().performClick()
        compose.waitUntil(10_000) { subscription() != null }
        val sub = Json.parseToJsonElement(subscription()!!).jsonObject
        assertEquals(listOf("inci-wild", "wildland"), sub["subscribed"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertTrue(app.getSystemService(android.app.NotificationManager::class.java)
            .notificationChannels.any { it.id == "alert-wildland-default" })

        compose.onNodeWithText("Mute Notifications").performClick()
        compose.waitUntil(10_000) { subscription()!!.contains("\"paused\":true") }
        assertTrue(runBlocking { sendTestPush() } is TestPushResult.Skipped)
    }

    @Test
    fun nothingSubscribedUnregistersAndAFailedSyncIsReported() = runBlocking {
        SettingsStore.update { it.copy(push = PushPrefs(lightning = true)) }
        assertTrue(PushManager.runSync())
        assertTrue(subscription()!!.contains("lightning"))
        SettingsStore.update { it.copy(push = PushPrefs()) }
        assertTrue(PushManager.runSync())
        assertEquals(null, subscription())
        server.stop()
        assertEquals(false, PushManager.runSync())
        assertTrue(PushManager.syncStatus.value != null)
    }
}
