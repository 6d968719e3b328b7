package start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import com.ralmevan.angelesintel.audio.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of the start that Robolectric leaves to the caller: binding to the playback
 * service reaches the service that the system would have started.
 */
fun bindPlaybackService(app: Application) {
    val component = ComponentName(app, PlaybackService::class.java)
    val service = Robolectric.buildService(PlaybackService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        component,
        service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)),
    )
}
