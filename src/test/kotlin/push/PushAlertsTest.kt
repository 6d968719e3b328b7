/*
 * Exercises push alerts through MainActivity with a StubHost. It covers the Notifications
 * section's rule switches and delivery schedule, the test notification, and alerts handed to
 * AlertMessagingService. Saved subscriptions are read back from the stub over PushManager.client.
 * A token reaches PushManager only through newToken, which drives the service's onNewToken, so
 * subscribing tests call it after launch and before touching rules. permit resets the token and
 * settings, since PushManager and SettingsStore outlive a test.
 */
package push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.ralmevan.angelesintel.MainActivity
import com.ralmevan.angelesintel.data.push.AlertMessagingService
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import app.settings.AppSettings
import app.settings.SettingsStore
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor

/** Push alerts from the program's start: the notifications section's sync and a received alert. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PushAlertsTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun permit() {
        // Granted so posted alerts reach the NotificationManager that the last test reads.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A new process: no token handed over yet, the default settings.
        PushManager.deviceToken.value = null
        SettingsStore.update { AppSettings() }
    }

    private fun openNotifications() {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Notifications").performClick()
    }

    /** Picks [hour]:[minute] in the time dialog of the row [label], on its clock's 24-hour dial. */
    private fun pickTime(label: String, hour: String, minute: String) {
        compose.onNodeWithText(label).performScrollTo().performClick()
        compose.onNodeWithContentDescription(hour).performClick()
        compose.onNodeWithContentDescription("Select minutes", substring = true).performClick()
        compose.onNodeWithContentDescription(minute).performClick()
        compose.onNodeWithText("OK").performClick()
    }

    @Test
    fun aFreshStartOpensNotificationsWithItsDiagnostics() {
        launch().use {
            openNotifications()
            compose.onNodeWithText("Send Test Notification").performScrollTo()
            // No token has been handed over in this test, so the diagnostics must say so.
            compose.waitFor("Device token: no")
        }
    }

    @Test
    fun aScheduleSavedFromTheDeliveryScheduleIsSubscribedAndReadByTheStatus() {
        // Today is the day key in PushSchedule.ZONE, not in the device's zone.
        val today = PushSchedule.DAY_KEYS.getValue(ZonedDateTime.now(PushSchedule.ZONE).dayOfWeek)
        launch().use {
            newToken("device-3")
            openNotifications()
            compose.onNodeWithText("Wildland Tone-Outs").performScrollTo().performClick()
            // Switching a rule on creates the subscription first; the schedule is then saved onto
            // it.
            compose.waitUntil(10_000) { subscription("device-3") != null }
            compose.onNodeWithText("Scheduled").performScrollTo().performClick()
            compose.onNodeWithText("Custom").performScrollTo().performClick()
            // Tapping today's day removes it from the custom days, hence ALL_DAYS minus today
            // below.
            compose.onNodeWithText(PushSchedule.dayLabels.getValue(today)).performScrollTo().performClick()
            // Hours and minutes are picked on the 24-hour dial, giving 07:30 to 21:15.
            pickTime("From", "7 hours", "30 minutes")
            pickTime("To", "21 hours", "15 minutes")
            compose.onNodeWithText("Save Schedule").performScrollTo().performClick()
            // Waits until the stored subscription mentions scheduled, since the save reaches the
            // stub after the click returns.
            compose.waitUntil(10_000) { subscription("device-3")?.contains("scheduled") == true }
            val schedule = Json.parseToJsonElement(subscription("device-3")!!).jsonObject["schedule"]!!.jsonObject
            assertEquals(listOf("scheduled", "07:30", "21:15"), listOf("mode", "start", "end").map { schedule[it]!!.jsonPrimitive.content })
            assertEquals((PushSchedule.ALL_DAYS - today).sorted(), schedule["days"]!!.jsonArray.map { it.jsonPrimitive.content })
            // Today is not one of the days, so the delivery status says so.
            compose.waitFor("Outside Alert Schedule")
        }
    }

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)

    /** The host's part: the messaging service hands over the device token. */
    private fun newToken(token: String) = Robolectric.setupService(AlertMessagingService::class.java).also {
        // onNewToken is called as the messaging service would receive it; the wait lets the token
        // reach PushManager.
        it.onNewToken(token)
        compose.waitUntil(10_000) { PushManager.deviceToken.value == token }
    }

    /**
     * Reads the stub's stored subscription for a token directly: the body on success, otherwise
     * null, which the tests treat as unsubscribed.
     */
    private fun subscription(token: String): String? = PushManager.client.newCall(
        Request.Builder().url("https://push.example/app/push-notifs?device_token=$token").build(),
    ).execute().use { if (it.isSuccessful) it.body!!.string() else null }

    @Test
    fun aRuleSwitchedOnIsSubscribedTheTestAlertAnswersAndAllOffUnsubscribes() {
        launch().use {
            newToken("device-1")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Notifications").performClick()
            compose.onNodeWithText("Wildland Tone-Outs").performScrollTo().performClick()
            compose.waitUntil(10_000) { subscription("device-1") != null }
            val sub = Json.parseToJsonElement(subscription("device-1")!!).jsonObject
            // Wildland Tone-Outs alone subscribes two keys, inci-wild and wildland, in that order.
            assertEquals(listOf("inci-wild", "wildland"), sub["subscribed"]!!.jsonArray.map { it.jsonPrimitive.content })

            compose.onNodeWithText("Send Test Notification").performScrollTo().performClick()
            // The test send is judged by the section's reply text alone.
            compose.waitFor("Sent. Check your notifications")

            compose.onNodeWithText("Wildland Tone-Outs").performScrollTo().performClick()
            // Turning the only rule off removes the subscription, so the lookup returns null
            // again.
            compose.waitUntil(10_000) { subscription("device-1") == null }
        }
    }

    @Test
    fun receivedAlertsPostOnTheirRuleChannelsAndTheirTapsOpenTheirSections() {
        launch().use {
            val service = newToken("device-2")
            // Messages go straight to onMessageReceived with the data a push would carry. Slot
            // lightning ends on channel alert-lightning-default, and wildland on
            // alert-wildland-default.
            service.onMessageReceived(
                RemoteMessage(bundleOf("slot" to "lightning", "kind" to "lightning", "lat" to "34.3", "lon" to "-118.1", "title" to "Lightning", "body" to "A strike 2 mi from Mt Wilson")),
            )
            // Without the pause both alerts could get the same id, and the second would replace
            // the first.
            Thread.sleep(5) // a notification's id is the time in ms
            service.onMessageReceived(RemoteMessage(bundleOf("slot" to "wildland", "tone_out" to "Station 11", "title" to "Tone-out", "body" to "Brush fire")))
        }
        // Sorted by channel id, so the lightning alert comes first whatever order they were posted
        // in.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.sortedBy { it.channelId }
        assertEquals(listOf("alert-lightning-default", "alert-wildland-default"), posted.map { it.channelId })
        // savedIntent is what the tap would send: the lightning one carries section, lat and lon
        // as string extras.
        val lightning = shadowOf(posted[0].contentIntent).savedIntent
        assertEquals(listOf("lightning", "34.3", "-118.1"), listOf("section", "lat", "lon").map { lightning.getStringExtra(it) })
        // Launching with the wildland tap's intent must open the section that shows Auto Follow.
        launch(shadowOf(posted[1].contentIntent).savedIntent).use { compose.waitFor("Auto Follow") }
    }
}
