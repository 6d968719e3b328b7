// Joins the relocated androidx.core notification names that the services use to the real library.
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

typealias NotificationAction = NotificationCompat.Action
typealias AppNotifier = NotificationManagerCompat

/**
 * NotificationCompat.Builder with its fields written as properties, as the services use it.
 * [notification] is the template whose small icon and delete intent build() applies.
 */
open class NotificationBuilder(context: Context, channelId: String) :
    NotificationCompat.Builder(context, channelId) {
    @get:JvmName("notificationTemplate")
    val notification = Notification()
    val actions: MutableList<NotificationCompat.Action> get() = mActions
    var contentTitle: CharSequence? = null
        set(value) { field = value; setContentTitle(value) }
    var contentText: CharSequence? = null
        set(value) { field = value; setContentText(value) }
    var contentIntent: PendingIntent? = null
        set(value) { field = value; setContentIntent(value) }
    var silent: Boolean = false
        set(value) { field = value; setSilent(value) }
    var category: String? = null
        set(value) { field = value; setCategory(value) }
    var visibility: Int = NotificationCompat.VISIBILITY_PRIVATE
        set(value) { field = value; setVisibility(value) }
    @get:JvmName("foregroundServiceBehaviorValue")
    var foregroundServiceBehavior: Int = NotificationCompat.FOREGROUND_SERVICE_DEFAULT
        set(value) { field = value; setForegroundServiceBehavior(value) }
    var groupKey: String? = null
        set(value) { field = value; setGroup(value) }

    /** Sets or clears one Notification flag: ongoing (2) or auto-cancel (16). */
    fun setFlag(mask: Int, on: Boolean) {
        when (mask) {
            Notification.FLAG_ONGOING_EVENT -> setOngoing(on)
            Notification.FLAG_AUTO_CANCEL -> setAutoCancel(on)
            Notification.FLAG_ONLY_ALERT_ONCE -> setOnlyAlertOnce(on)
        }
    }

    fun setStyle(style: media.MediaStyleCompat) = setStyle(style.toStyle())

    override fun build(): Notification {
        setSmallIcon(notification.icon)
        notification.deleteIntent?.let { setDeleteIntent(it) }
        return super.build()
    }

    companion object {
        /** Cuts text to the length a notification keeps. */
        fun limitText(text: CharSequence?): CharSequence? = limitCharSequenceLength(text)
    }
}

/** NotificationCompat.BigTextStyle with its text as a property. */
class LongTextStyle : NotificationCompat.BigTextStyle() {
    var bigText: CharSequence? = null
        set(value) { field = value; bigText(value) }
}
