/*
 * Runs AircraftViewModel against a local StubServer. start() points the app's hosts at the server
 * through the HostOverride system property. polling() builds the view model and calls setFlag on
 * it. until() alternates idling the main looper with short sleeps until a condition holds or ten
 * seconds pass. The first test checks the tracks and the status. The second test serves a feed
 * marked down and then stops the server.
 */
package app.map

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The map's live aircraft: the view model's polling against the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AircraftFeedTest {
    /**
     * Set only by start(); stop() reads it after every test, so each test must call start().
     */
    private lateinit var server: StubServer

    private fun start(data: File = File("stubs/data")) {
        server = StubServer(data).start()
        // Set after the server is running, because baseUrl is known only then.
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        // Cleared first, so a later test in the same JVM does not inherit this server's address.
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun polling(): AircraftViewModel {
        val vm = AircraftViewModel(ApplicationProvider.getApplicationContext())
        // setFlag is given a fresh BooleanRef, true, the view model and true; the tests then wait
        // only on the view model's readers.
        val active = kotlin.jvm.internal.Ref.BooleanRef()
        setFlag(active, true, vm, true)
        return vm
    }

    private fun until(condition: () -> Boolean) {
        // A wall-clock deadline; check throws IllegalStateException("timed out") once it passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs work posted to the main thread, then sleeps 20 ms so network work off that
            // thread can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun liveAircraftAndTheirMergedTracks() {
        start()
        val vm = polling()
        // Waits for two things: a non-empty track list and at least four history samples for
        // a4f2c1.
        until { vm.aircraftTracksReader.value.isNotEmpty() && (vm.trackHistory["a4f2c1"]?.size ?: 0) >= 4 }
        // Aircraft in the feed's area, plus the sticky last-seen one; the airliner far away is not asked for.
        assertEquals(listOf("a4f2c1", "ad7e13", "a6e5d1"), vm.aircraftTracksReader.value.map { it.hex })
        // With the unchanged data, the feed status reads as OK.
        assertEquals(OkStatus, vm.statusReader.value)
        // Three archive samples before the live one, oldest first.
        val track = vm.track("a4f2c1")
        // The merged track is already in time order.
        assertEquals(track.sortedBy { it.time }, track)
        // The last sample is the live fix, at 4500 ft.
        assertEquals(4500.0, track.last().altitude!!, 0.0)
    }

    @Test
    fun aFeedThatIsDownAndAServerThatIsGone() {
        // createTempFile followed by delete leaves a unique unused path, which copyRecursively
        // then creates as a directory.
        val data = File.createTempFile("stub", "").apply { delete() }
        File("stubs/data").copyRecursively(data)
        // Replaces the copy's feed status with one that reports the aircraft feed down, along with
        // a message.
        File(data, "feed-status.json").writeText("""{"aircraft": {"state": "down", "message": "Receivers offline"}}""")
        start(data)
        val vm = polling()
        until { vm.statusReader.value is Unavailable }
        // The message from the status file is carried through into Unavailable.
        assertEquals("Receivers offline", (vm.statusReader.value as Unavailable).message)
        // While the feed reports down, no aircraft are shown.
        assertTrue(vm.aircraftTracksReader.value.isEmpty())
        // Also stops the server, so the next poll meets a closed port; stop() in @After calls stop
        // again.
        server.stop()
        // The next poll can't reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // A server that cannot be reached gives OfflineStatus, which is distinct from the
        // Unavailable of a feed that reports itself down.
        until { vm.statusReader.value is OfflineStatus }
        // Not reached if a wait before it fails, in which case the temp copy stays.
        data.deleteRecursively()
    }
}
