/*
 * Drives an AircraftMapController built on the view model's boundary, with a MapView laid out at
 * 1080×1920. Each test feeds it aircraft, strikes or mile posts. It then reads back the GeoJSON
 * features the controller builds, the camera state or the loaded style. The cases covered are
 * selection and the camera's return, UnitAnimator writing a moved fix, strike opacity, mile-post
 * tiers, and the missing-image callback.
 */
package app.map

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.model.Aircraft
import app.model.Strike
import com.mapbox.geojson.Point
import com.mapbox.maps.StyleImageMissing
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/** The map controller's features and camera, with the forest boundary and mile posts it ships with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapControllerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val vm = AircraftViewModel(app)
    /**
     * Laying out the view gives the map a size, so camera changes have a viewport to work on.
     */
    private val map = AircraftMapController(app, vm.boundary).apply { mapView.layout(0, 0, 1080, 1920) }

    /**
     * Every fix is stamped now and placed at longitude −118; only the latitude, the label and the
     * last-seen reason vary.
     */
    private fun aircraft(hex: String, lat: Double, label: String? = null, reason: String? = null) =
        Aircraft(hex, callsign = "C$hex", lat = lat, lon = -118.0, posTime = Instant.now().toString(), label = label, lastSeenReason = reason)

    @Test
    fun aSelectedAircraftIsFollowedAndTheViewComesBack() {
        map.updateAircraft(listOf(aircraft("a1", 34.3, label = "H531"), aircraft("b2", 34.2, reason = "left coverage")))
        // Saved here so the camera can be compared after the selection ends.
        val before = map.mapView.mapboxMap.cameraState
        // Selecting b2 moves the camera to zoom 12, centred on b2's latitude.
        map.selectCode("b2")
        assertEquals(12.0, map.mapView.mapboxMap.cameraState.zoom, 0.0)
        assertEquals(34.2, map.mapView.mapboxMap.cameraState.center.latitude(), 1e-9)
        val features = map.aircraftFeatures().features()!!.associateBy { it.getStringProperty("hex") }
        // The selected aircraft gets priority 0 and the other aircraft gets 1.
        assertEquals(0, features.getValue("b2").getNumberProperty("prio").toInt())
        assertEquals(1, features.getValue("a1").getNumberProperty("prio").toInt())
        // b2 has a lastSeenReason, so its label carries "Last seen".
        assertTrue(features.getValue("b2").getStringProperty("label").contains("Last seen"))
        // The selected aircraft drops out of the feed: it stays on the map until the selection ends.
        map.updateAircraft(listOf(aircraft("a1", 34.31, label = "H531")))
        // Compared as a set, so order does not matter.
        assertEquals(setOf("a1", "b2"), map.aircraft.map { it.hex }.toSet())
        // Clearing the selection removes b2, which the feed no longer holds, and restores the zoom
        // saved before.
        map.clearSelection(true)
        assertEquals(listOf("a1"), map.aircraft.map { it.hex })
        assertEquals(before.zoom, map.mapView.mapboxMap.cameraState.zoom, 0.0)
        assertFalse(map.isCameraMoved())
    }

    @Test
    fun aMovedAircraftIsDrawnAtItsNewFixOnceItsMoveEnds() = runBlocking {
        // The style arrives through the callback; map.style stays null until it runs.
        map.mapView.mapboxMap.loadStyle("mapbox://styles/mapbox/outdoors-v12") { map.style = it }
        // The source is added to the style so that the animator has an "aircraft" source to write
        // into.
        val source = GeoJsonSource(GeoJsonSource.Builder("aircraft")).also { map.style!!.addSource(it) }
        map.updateAircraft(listOf(aircraft("a1", 34.3)))
        // Animates a1 from 34.3 to 34.4; once animate() returns, the source holds one feature at
        // the new fix.
        UnitAnimator(map, mutableStateOf(listOf(aircraft("a1", 34.4)))).animate()
        assertEquals(34.4, (source.features().single().geometry() as Point).latitude(), 0.0)
    }

    @Test
    fun strikesFadeAndMilePostsInsideTheForestGetShields() = runBlocking {
        // Strike times are in epoch seconds.
        val now = System.currentTimeMillis() / 1000
        // Ten minutes ago, two hours ago, and a strike with no time.
        map.strikes = listOf(Strike(now - 600, 34.3, -118.0), Strike(now - 7200, 34.3, -118.0), Strike(null, 34.3, -118.0))
        // Ten minutes is three whole three-minute steps, so 1.0 − 0.15 = 0.85. Two hours is 40
        // steps, which would go below 0.2, so it stays at 0.2.
        val ops = map.strikeFeatures().features()!!.map { it.getNumberProperty("op").toDouble() }
        // 0.05 less every three minutes, never below 0.2; a strike without a time is left out.
        assertEquals(listOf(0.85, 0.2), ops)

        val posts = MutableStateFlow<List<MilePost>?>(null)
        // Fills posts from the app's shipped boundary and mile-post data.
        loadLightningBoundary(posts, app, vm)
        val loaded = posts.value!!
        // Post 2:20 is not among the loaded posts.
        assertFalse(loaded.any { it.id == "2:20" })
        map.mileMarkers = loaded
        // Maps each post's pm to its tier.
        val tiers = map.mileMarkerFeatures().features()!!.associate { it.getStringProperty("pm") to it.getStringProperty("tier") }
        // A round ten is TENS, a whole mile is MILES, and a fractional post is ALL.
        assertEquals("TENS", tiers["2:30"])
        assertEquals("MILES", tiers["2:31"])
        assertEquals("ALL", tiers["2:28.38"])
        map.mapView.mapboxMap.loadStyle("mapbox://styles/mapbox/outdoors-v12") { map.style = it }
        // Asking for a missing image whose id follows the pm|… pattern makes the callback add that
        // image to the style.
        MapCallbacks(map).run(StyleImageMissing("pm|2|28|4"))
        assertNotNull(map.style!!.getStyleImage("pm|2|28|4"))
    }
}
