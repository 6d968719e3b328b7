/*
 * Opens the app over a host serving a temp copy of the stub data. It goes from the Mill Fire
 * incident's ADS-B chip to the map and finds the MapView in the activity's view tree. It reads the
 * GeoJSON sources of the loaded style. until() advances the main looper by 500 ms on each check,
 * so the app's poll timers fire. One test rewrites the aircraft file between polls and turns a
 * layer off. The other test sends taps straight to the map's tap listeners.
 */
package app.map

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.gestures.gestures
import com.ralmevan.angelesintel.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor

/** The map from the start: an incident's ADS-B chip opens it; its layers, a second poll and taps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapScreenTest {
    // A copy of the stub's data, so that a test can change what the next poll serves.
    private val data = java.nio.file.Files.createTempDirectory("stub").toFile().also { File("stubs/data").copyRecursively(it, true) }
    /**
     * createEmptyComposeRule leaves the launch to each test, through ActivityScenario.
     */
    private val compose = createEmptyComposeRule()
    /**
     * StubHost serves the copy's path and wraps the compose rule, so it is up before the activity
     * starts.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost(data.path)).around(compose)

    /**
     * Deletes the temp copy, including any file a test rewrote.
     */
    @After fun removeData() { data.deleteRecursively() }

    /**
     * Set by openMap once the map screen is showing.
     */
    private lateinit var map: MapView

    /**
     * Goes through the incident details: it waits for the incident number, scrolls to the ADS-B
     * chip and taps it. It then waits for the live aircraft header before it looks for the map.
     */
    private fun openMap(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        compose.waitFor("MILL FIRE")
        compose.onNodeWithText("MILL FIRE").performClick()
        compose.waitFor("CA-ANF-004127")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("ADS-B"))
        compose.onNodeWithText("ADS-B").performClick()
        compose.waitFor("Aircraft · live")
        // find searches the decor view tree; !! fails the test if no MapView is present.
        scenario.onActivity { map = find(it.window.decorView)!! }
        return scenario
    }

    /**
     * Depth-first search that returns the first MapView found in child order.
     */
    private fun find(view: View): MapView? =
        view as? MapView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** Waits, letting the app's timers run, until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        condition()
    }

    /**
     * Empty while the style has not loaded, the source is missing, or the source is not a
     * GeoJsonSource.
     */
    private fun features(source: String) =
        (map.mapboxMap.style?.getSource(source) as? GeoJsonSource)?.features().orEmpty()

    /**
     * Null until a4f2c1 is drawn in the aircraft source.
     */
    private fun position(hex: String) =
        features("aircraft").firstOrNull { it.getStringProperty("hex") == hex }?.geometry() as? Point

    @Test
    fun theFeedsFillTheLayersASecondPollMovesAnAircraftAndALayerTurnsOff() {
        openMap().use {
            // Opens the layer panel and switches on lightning and cameras, which are then expected
            // to fill their sources.
            compose.onNodeWithContentDescription("Show layers").performClick()
            compose.onNodeWithContentDescription("Lightning").performClick()
            compose.onNodeWithContentDescription("Cameras").performClick()
            // One feature per aircraft (the sticky last-seen one too), strike, camera site and mappable incident.
            until { features("aircraft").size == 3 && features("lightning").size == 3 && features("cameras").isNotEmpty() }
            assertEquals(setOf("a4f2c1", "ad7e13", "a6e5d1"), features("aircraft").map { it.getStringProperty("hex") }.toSet())
            // The camera source holds two features.
            assertEquals(2, features("cameras").size)
            assertEquals(true, features("incidents").any { it.getStringProperty("label") == "MILL FIRE" })

            val feed = File(data, "aircraft.json")
            // An exact text replacement. If the file's formatting differed, nothing would change
            // and the wait below would time out.
            feed.writeText(feed.readText().replace("\"lat\": 34.312, \"lon\": -118.041", "\"lat\": 34.330, \"lon\": -118.060"))
            // Passes only after a later poll has served the edited file and the new fix has
            // reached the map source.
            until { position("a4f2c1")?.latitude() == 34.330 }

            // The Aircraft toggle sets the aircraft-pin layer to NONE visibility.
            compose.onNodeWithContentDescription("Aircraft").performClick()
            until { map.mapboxMap.style!!.getLayer("aircraft-pin")!!.visibility == Visibility.NONE }
        }
    }

    @Test
    fun anAircraftTapOpensItsSheetAndAnEmptySpotTheMapPoint() {
        openMap().use {
            until { position("a4f2c1") != null }
            // The tap listeners get a4f2c1's own point, just as a tap on its pin would give.
            map.gestures.tapListeners.forEach { it.onMapTap(position("a4f2c1")!!) }
            // The aircraft sheet shows the photo credit and the label H531.
            compose.waitFor("Photo: J. Ortega")
            compose.onNodeWithText("H531").assertExists()
            compose.onNodeWithContentDescription("Close").performClick()
            // Waits until closing the sheet has removed every H531 node.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("H531")).fetchSemanticsNodes().isEmpty() }
            // Tapping a spot with no aircraft gives the Map Point sheet, with the latitude shown
            // to four decimals.
            map.gestures.tapListeners.forEach { it.onMapTap(Point.fromLngLat(-117.5, 34.0)) }
            compose.waitFor("Map Point")
            compose.waitFor("34.0000")
        }
    }
}
