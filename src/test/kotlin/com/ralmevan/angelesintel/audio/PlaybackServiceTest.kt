package com.ralmevan.angelesintel.audio

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackServiceTest {
    @Test
    fun aControllerOnTheSessionTokenDrivesTheServicesPlayer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = ComponentName(app, PlaybackService::class.java)
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        // The host's part: binding reaches the service that the system would have started.
        shadowOf(app).setComponentNameAndServiceForBindService(
            component,
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)),
        )
        val future = MediaController.Builder(app, SessionToken(app, component)).buildAsync()
        while (!future.isDone) shadowOf(Looper.getMainLooper()).idle()
        val controller = future.get()

        val uri = Uri.parse("https://archive.example/audio/20250714/20250714-083002-fn.wav")
        controller.setMediaItem(MediaItem.Builder().setMediaId("tl:20250714-083002-fn").setUri(uri).build())
        controller.play()
        shadowOf(Looper.getMainLooper()).idle()

        val player = service.sessions.single().player
        assertEquals("tl:20250714-083002-fn", player.currentMediaItem?.mediaId)
        assertEquals(uri, player.currentMediaItem?.localConfiguration?.uri)
        assertTrue(player.playWhenReady)
        controller.release()
        service.onDestroy()
        assertTrue(service.sessions.isEmpty())
    }
}
