/*
 * Handles push tokens and data messages: each new token goes to registerToken on a background
 * coroutine, and each data message becomes one notification. The channel, tap target, text and
 * group all come from the message's string map. Nothing is shown when PushManager.canNotify() is
 * false; otherwise channels are ensured before the notification that names one is posted. A
 * time-based id lets each message post separately instead of replacing the previous one.
 */
package com.ralmevan.angelesintel.data.push

import android.app.PendingIntent
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.ralmevan.angelesintel.MainActivity
import com.ralmevan.angelesintel.R
import com.google.firebase.messaging.RemoteMessage as PushMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notifications.AppNotifier
import notifications.LongTextStyle
import notifications.NotificationBuilder
import push.AlertRule
import push.PushManager
import push.registerToken
import app.settings.SettingsStore

/**
 * FCM receiver that turns data messages into alert notifications.
 */
class AlertMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps the scope usable after a failed registration, so later tokens still
     * launch; IO moves the work off the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Hands a refreshed token to the registration job. */
    override fun onNewToken(token: String) {
        scope.launch { registerToken(token) }
    }

    override fun onMessageReceived(message: PushMessage) {
        // The string extras without the messaging library's own keys.
        val data = message.data
        if (!PushManager.canNotify()) return
        // Runs before posting because channelId below must name a channel that already exists.
        PushManager.ensureChannels()

        val slot = data["slot"]
        // A missing or unknown slot leaves rule null, which selects the "alert-test" channel.
        val rule = AlertRule.all.firstOrNull { r -> r.id == slot }
        // For example, a rule with id "x" whose sound for that slot has id "y" posts to
        // "alert-x-y".
        val channelId = rule?.let { r ->
            val prefs = SettingsStore.getSettings().push
            "alert-${r.id}-${prefs.soundForSlot(r).id}"
        } ?: "alert-test"

        /* Tapping opens the matching section: lightning alerts carry the strike
         * position, tone alerts open the timeline. */
        val tapIntent = Intent(PushManager.app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The lightning check comes first, so a lightning message that also carries tone keys
        // still opens the lightning section; other messages get no section extra.
        if (data["kind"] == "lightning") {

            tapIntent.putExtra("section", "lightning")
            data["lat"]?.let { lat -> tapIntent.putExtra("lat", lat) }
            data["lon"]?.let { lon -> tapIntent.putExtra("lon", lon) }

        } else if (data["tone_out"] != null || data["tone_subtype"] != null) {

            tapIntent.putExtra("section", "timeline")
        }
        // Using the payload's hash as the request code keeps different payloads apart, and
        // FLAG_UPDATE_CURRENT refreshes the extras when two payloads share a hash.
        val pi = PendingIntent.getActivity(
            PushManager.app, data.hashCode(), tapIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationBuilder(PushManager.app, channelId)
            .apply {
                this.notification.icon = R.drawable.ic_launcher_foreground
                contentTitle = NotificationBuilder.limitText(data["title"] ?: "")
                contentText = NotificationBuilder.limitText(data["body"] ?: "")
                setStyle(LongTextStyle().also { it.bigText = NotificationBuilder.limitText(data["body"] ?: "") })
                /* Auto-cancel on tap */
                setFlag(16, true)
                contentIntent = pi
                category = "event"
                /* One group per slot */
                groupKey = data["slot"]?.takeIf { it.isNotEmpty() } ?: "test"
            }
            .build()

        // The time in milliseconds, modulo Int.MAX_VALUE, fits in an Int; two messages in the same
        // millisecond share an id, so the later one replaces the earlier.
        AppNotifier.from(PushManager.app)
            .notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }
}
