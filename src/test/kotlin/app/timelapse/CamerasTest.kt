/*
 * Opens MILL FIRE from the incident list, taps its nearest camera, and checks the nearby count,
 * distance line, live frame, three-hour timelapse and the step to the next camera. The save test
 * installs a pass-through AVC encoder and registers output streams in the shadow content resolver,
 * so the saved still, the movie bytes and their MediaStore rows can be read back.
 * EncoderInputImages supplies that encoder's input images. The last test calls CameraViewModel and
 * Camera directly.
 */
package app.timelapse

import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.model.Camera
import app.model.Incident
import app.model.TimelapseDuration
import app.model.TimelapseManifest
import com.ralmevan.angelesintel.MainActivity
import java.io.ByteArrayOutputStream
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import start.StubHost
import start.waitFor

/** The cameras near a fire incident from the program's start: their frames, the timelapse, saving. */
@RunWith(RobolectricTestRunner::class)
// Taller than the other tests' phone: Robolectric's lines of text are about twice a device's, and
// the viewer's controls stand under the scaffold's bar, banners and player.
@Config(qualifiers = "w411dp-h1100dp", shadows = [EncoderInputImages::class])
class CamerasTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost()).around(compose)
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The user opens the fire from the incident list and taps its nearest camera. */
    private fun openNearestCamera(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java))
        compose.waitFor("MILL FIRE")
        compose.onAllNodesWithText("MILL FIRE")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        // The camera row may be off screen, so the first scrollable container scrolls to it before
        // the tap.
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("Vetter Mountain 1"))
        compose.onNodeWithText("Vetter Mountain 1").performClick()
        compose.waitFor("nearby")
        return scenario
    }

    @Test
    fun theFiresCamerasByDistanceWithTheirFrameAndTimelapse() {
        openNearestCamera().use {
            // Vetter Mountain 1 is the nearer of the two cameras the stub places near the fire,
            // 1.1 miles to its south-east.
            compose.onNodeWithText("1 of 2 nearby").assertExists()
            compose.onNodeWithText("1.1 miles SE of MILL FIRE").assertExists()
            // The live frame came through the image loader.
            compose.waitUntil(15_000) { compose.onAllNodes(hasContentDescription("Vetter Mountain 1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("3hour").performClick()
            compose.waitFor("Frame 3 of 3")
            compose.onNodeWithContentDescription("Play").assertExists()
            compose.onNodeWithContentDescription("Next camera").performClick()
            compose.waitFor("2 of 2 nearby")
            compose.onNodeWithText("Mount Wilson 1").assertExists()
        }
    }

    @Test
    fun theStillAndTheTimelapseAreSavedToTheMediaStore() {
        // The codec copies each input buffer to its output unchanged, so the movie stream receives
        // the frames exactly as queued; the luma check below relies on this.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) })
        val resolver = shadowOf(app.contentResolver)
        val still = ByteArrayOutputStream()
        // Streams are registered at ids 1 and 2, the URIs the image insert and then the video
        // insert are expected to receive, so their writes land in these buffers.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), still)
        val movie = ByteArrayOutputStream()
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2), movie)
        openNearestCamera().use {
            compose.onNodeWithText("Save Image").performClick()
            compose.waitFor("Saved to Pictures")
            val image = resolver.insertStatements.single().contentValues
            assertEquals("Pictures/Summit Watch", image.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), still.toByteArray().take(2))

            compose.onNodeWithText("3hour").performClick()
            compose.waitFor("Frame 3 of 3")
            compose.onNodeWithText("Save Video").performClick()
            compose.waitFor("Saved to Movies")
            // The frames as the encoder took them in: the BT.601 luma of the top row of each of
            // the stub's three 16x12 frames, RGB (90|110|130, 120, 160), one frame after another.
            val bytes = movie.toByteArray()
            // A 16 × 12 frame in 4:2:0 YUV takes 16 × 12 × 3 / 2 = 288 bytes, so frame n's top
            // luma row is bytes 288n to 288n + 15. distinct().single() requires that row to hold
            // one value. For the first frame, studio-range BT.601 gives 16 + (65.738·90 +
            // 129.057·120 + 25.064·160) / 256 ≈ 115.
            assertEquals(listOf(115, 120, 126), (0 until 3).map { frame -> bytes.drop(frame * 16 * 12 * 3 / 2).take(16).map { it.toInt() and 255 }.distinct().single() })
            val video = resolver.insertStatements.last()
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.uri)
            assertEquals("video/mp4", video.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
            assertTrue(video.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("Vetter Mountain 1-3hour-"))
        }
    }

    @Test
    fun nearbyOnlyForAFireWithinEightMilesAndFramesParsedFromTheManifest() {
        // Polls the main looper for up to ten seconds until the view model's camera list arrives
        // from the stub.
        val cameras = CameraViewModel(app)
        val end = System.currentTimeMillis() + 10_000
        while (cameras.cameras.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val mill = Incident("u-mill", name = "MILL FIRE", type = "Wildfire", latitude = 34.3089, longitude = -118.0339)
        // Same place as the fire with only the name and type changed: no nearby cameras.
        assertFalse(cameras.hasNearby(mill.copy(name = "TRAFFIC COLLISION", type = "Traffic Collision")))
        // About 0.21° north and 0.33° east of the fire, roughly 24 miles away, well beyond eight,
        // so nothing is nearby.
        assertFalse(cameras.hasNearby(mill.copy(latitude = 34.52, longitude = -117.70)))
        // Bearing from the observer to the camera, on 16 points.
        val camera = Camera("c1", "C", 34.40, -118.0339)
        // The camera lies 0.10° due north of this observer.
        assertEquals("N", camera.compassDirectionFrom(34.30, -118.0339).abbreviation)
        // From here the camera lies 0.10° south and 0.12° west. At this latitude 0.12° of
        // longitude spans about the same distance as 0.10° of latitude, so the bearing is near
        // 225°, which is SW.
        assertEquals("SW", camera.compassDirectionFrom(34.50, -117.91).abbreviation)
        val manifest = Json.decodeFromString(TimelapseManifest.serializer(), """{"frames": ["1752496200.png", " ", 7, {"path": "/x/y.png", "ts": "12.9"}]}""")
        // The blank string and the bare number give no frame. A file name is joined under the
        // camera id and the duration's segment, with its stem as the timestamp. An object's path
        // goes under the same host, and its ts string is truncated, 12.9 to 12.
        val frames = camera.parseFrames(TimelapseDuration.THREE_HOURS, manifest)
        assertEquals(listOf("https://cameras.alertcalifornia.org/public-camera-data/c1/3hour/1752496200.png", "https://cameras.alertcalifornia.org/x/y.png"), frames.map { it.imageUrl })
        assertEquals(listOf(1752496200L, 12L), frames.map { it.timestamp })
    }
}
