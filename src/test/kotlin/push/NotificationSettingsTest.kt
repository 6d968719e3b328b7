package push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.ralmevan.angelesintel.data.push.AlertMessagingService
import org.robolectric.Robolectric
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
    private var scenario: ActivityScenario<ComponentActivity>? = null

    private fun launch() = ActivityScenario.launch(ComponentActivity::class.java).also { scenario = it }

    @After
    fun close() {
        scenario?.close()
    }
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
        launch().onActivity { it.setContent { NotificationSettingsContent() } }
        compose.onNodeWithText("Wildland Tone-Outs").performScrollTo().performClick()
        compose.waitUntil(10_000) { subscription() != null }
        val sub = Json.parseToJsonElement(subscription()!!).jsonObject
        assertEquals(listOf("inci-wild", "wildland"), sub["subscribed"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertTrue(app.getSystemService(NotificationManager::class.java)
            .notificationChannels.any { it.id == "alert-wildland-default" })

        compose.onNodeWithText("Mute Notifications").performClick()
        compose.waitUntil(10_000) { subscription()!!.contains("\"paused\":true") }
        assertTrue(runBlocking { sendTestPush() } is TestPushResult.Skipped)
    }

    @Test
    fun aPushedLightningAlertPostsOnItsChannelAndOpensTheMapAtTheStrike() {
        val service = Robolectric.setupService(AlertMessagingService::class.java)
        service.onNewToken("device-2")
        waitFor { PushManager.deviceToken.value == "device-2" }
        service.onMessageReceived(
            RemoteMessage(bundleOf("slot" to "lightning", "kind" to "lightning", "lat" to "34.3", "lon" to "-118.1", "title" to "Lightning", "body" to "A strike 2 mi from Mt Wilson")),
        )
        Thread.sleep(5) // a notification's id is the time in ms
        service.onMessageReceived(RemoteMessage(bundleOf("slot" to "wildland", "tone_out" to "Station 11", "title" to "Tone-out", "body" to "Brush fire")))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.sortedBy { it.channelId }
        assertEquals(listOf("alert-lightning-default", "alert-wildland-default"), posted.map { it.channelId })
        val lightning = shadowOf(posted[0].contentIntent).savedIntent
        assertEquals(listOf("lightning", "34.3", "-118.1"), listOf("section", "lat", "lon").map { lightning.getStringExtra(it) })
        assertEquals("timeline", shadowOf(posted[1].contentIntent).savedIntent.getStringExtra("section"))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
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
