// Joins the relocated androidx.core foreground-service helpers to ServiceCompat.
package notifications

import android.app.Notification
import android.app.Service
import androidx.core.app.ServiceCompat

object ForegroundServiceCompat {
    /**
     * Forwards to ServiceCompat.startForeground, which passes the type only on platform levels
     * that accept one; ForegroundServiceCompatApi34 makes the same call.
     */
    @JvmStatic fun startForeground(service: Service, id: Int, notification: Notification, type: Int) =
        ServiceCompat.startForeground(service, id, notification, type)
}

object ForegroundServiceCompatApi34 {
    @JvmStatic fun startForeground(service: Service, id: Int, notification: Notification, type: Int) =
        ServiceCompat.startForeground(service, id, notification, type)
}

object ServiceForegroundCompat {
    /**
     * Takes ServiceCompat's stop flags, such as removing or detaching the notification.
     */
    @JvmStatic fun stopForeground(service: Service, flags: Int) = ServiceCompat.stopForeground(service, flags)
}
