package app.timelapse

import android.app.Application
import android.content.ContentUris
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.model.Camera
import app.model.Incident
import coil.Coil
import coil.ImageLoader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Cameras near an incident, from the cameras feed, and saving what a camera shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CamerasTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        // The app's start gives the image loader the host setting too.
        Coil.setImageLoader(ImageLoader.Builder(app).okHttpClient(OkHttpClient.Builder().addInterceptor(HostOverride).build()).build())
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun fire(name: String, lat: Double, lon: Double) = Incident("u-$name", name = name, type = "Wildfire", latitude = lat, longitude = lon)

    private fun pump(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theCamerasNearAFireNearestFirst() {
        val cameras = CameraViewModel(app)
        pump { cameras.cameras.value.isNotEmpty() }
        val mill = fire("MILL FIRE", 34.3089, -118.0339)
        assertEquals(listOf("anf-vetter-1", "anf-mt-wilson-1"), cameras.findNearbyCameras(mill).map { it.id })
        // Not a fire, or more than eight miles from every camera: none.
        assertFalse(cameras.hasNearby(mill.copy(name = "TRAFFIC COLLISION", type = "Traffic Collision")))
        assertFalse(cameras.hasNearby(fire("FAR FIRE", 34.52, -117.70)))
    }

    @Test
    fun aStillIsSavedFromTheFrameAndAnEmptyTimelapseIsNot() {
        val camera = Camera("anf-vetter-1", "Vetter Mountain 1", 34.2986, -118.0186)
        val status = mutableStateOf<String?>(null)
        val progress = mutableStateOf<Float?>(null)
        val launcher = object : ActivityResultLauncher<String>() {
            override fun launch(input: String, options: ActivityOptionsCompat?) = Unit
            override fun unregister() = Unit
            override val contract: ActivityResultContract<String, *> get() = throw UnsupportedOperationException()
        }
        // The device's media store: its first entry's bytes are kept here.
        val resolver = shadowOf(app.contentResolver)
        val saved = ByteArrayOutputStream()
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        // The image loader answers on the main thread, so the save runs off it while the test pumps it.
        val save = CoroutineScope(Dispatchers.IO).launch {
            saveImage(app, launcher, null, camera, "2025-07-14-081500", arrayListOf(), status, progress)
        }
        pump { save.isCompleted }
        assertEquals("Saved to Pictures \u203a Vista Monitor", status.value)
        assertNull(progress.value)
        val entry = resolver.insertStatements.single().contentValues
        assertEquals("Vetter Mountain 1-2025-07-14-081500.jpg", entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("Pictures/Summit Watch", entry.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // A JPEG was written.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), saved.toByteArray().take(2))
        val failure = runCatching { runBlocking { VideoExporter.export(emptyList(), app, {}, "none") } }.exceptionOrNull()
        assertEquals("There are no frames to export", (failure as ExportException).message)
    }
}
