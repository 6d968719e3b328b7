// Joins the relocated androidx.media3.session names that LiveAudioService uses to the real library.
package media

import android.app.PendingIntent
import android.content.Context
import androidx.media3.common.Player
import androidx.media3.common.util.BitmapLoader
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaStyleNotificationHelper

typealias ControllerKey = MediaSession

/** A media session built from the arguments the service passes. */
@UnstableApi
fun ControllerKey(
    context: Context,
    id: String,
    player: Player,
    sessionActivity: PendingIntent,
    customLayout: List<CommandButton>,
    callback: MediaSession.Callback,
    bitmapLoader: BitmapLoader,
): MediaSession = MediaSession.Builder(context, player)
    .setId(id)
    .setSessionActivity(sessionActivity)
    .setCustomLayout(customLayout)
    .setCallback(callback)
    .setBitmapLoader(bitmapLoader)
    .build()

/** The media notification style of [session]; NotificationBuilder.setStyle turns it into media3's. */
class MediaStyleCompat(val session: MediaSession) {
    /** Positions, in the notification's actions, of those shown in the compact view. */
    var compactViewActions: IntArray = IntArray(0)

    fun toStyle(): MediaStyleNotificationHelper.MediaStyle =
        MediaStyleNotificationHelper.MediaStyle(session).setShowActionsInCompactView(*compactViewActions)
}

object PendingIntentWrapper {
    @JvmStatic fun isActivity(intent: PendingIntent): Boolean =
        android.os.Build.VERSION.SDK_INT < 31 || intent.isActivity
}
