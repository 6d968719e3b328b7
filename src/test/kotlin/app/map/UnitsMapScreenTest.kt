/*
 * Signs in an agency user over a StubHost and goes from Resources to a unit on the units map. It
 * then checks which unit codes each GeoJSON source holds: units-skymira, units-quarters and
 * units-scene. UnitsRepository is shared across tests, so @Before resets its units and filter.
 * UnitsMapStart does the sign-in, network callback, launch and navigation, and each test runs its
 * checks inside that path. One test shows that without a sign-in nothing is fetched.
 */
package app.map

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.model.UnitFilter
import app.model.UnitSource
import app.remote.UnitsState
import app.remote.UnitsRepository
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.gestures.gestures
import com.ralmevan.angelesintel.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost
import start.signInAsAgencyUser

/** The agency's units from the start: a verified user opens a unit from Resources on the units map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UnitsMapScreenTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    private val start = UnitsMapStart(host, compose)

    /** A new process: no units fetched, the default filter (the repository outlives a test's application). */
    @Before
    fun fresh() {
        // Resets the shared units state and the saved filter, so an earlier test's fetch or search
        // cannot carry over.
        UnitsRepository.unitsFlow.value = UnitsState()
        UnitsRepository.saveSettings(UnitFilter())
    }

    @Test
    fun aUnitFromResourcesOpensTheUnitsMapWhereATapShowsAUnitsDetails() = start.openUnit("E15") {
        // The tracked, quarters and on-scene units, each from its own source; the tracker fix of
        // E12 is covered by its on-scene record.
        assertEquals(listOf("E16"), start.codes("units-skymira"))
        // E15 comes from its quarters record and E12 from its on-scene record.
        assertEquals(listOf("E15"), start.codes("units-quarters"))
        assertEquals(listOf("E12"), start.codes("units-scene"))
        // The unit asked for opens at once.
        start.waitFor("Quarters (CAD)")
        // A tap where no unit is gives that spot's coordinates, shown to five decimals.
        start.map.gestures.tapListeners.forEach { it.onMapTap(Point.fromLngLat(-118.2318, 34.2867)) }
        start.waitFor("34.28670, -118.23180")
    }

    @Test
    fun theUnitListsSearchNarrowsTheListAndTheMapAndAUnitTapFocusesIt() = start.openUnit("E16") {
        start.waitFor("Resources (Units)")
        start.waitFor("Tracker position")
        compose.onNodeWithText("Unit List").performClick()
        // Two committed units before the search.
        start.waitFor("Committed (2)")
        // Scrolls to the last section, so the list's search field is reachable.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Out of Service (1)"))
        compose.onNode(hasSetTextAction()).performTextInput("clear creek")
        // The search "clear creek" leaves one committed unit and no Available section.
        start.waitFor("Committed (1)")
        assertEquals(0, compose.onAllNodes(hasText("Available (1)")).fetchSemanticsNodes().size)
        // The search is stored in the repository's settings.
        assertEquals("clear creek", UnitsRepository.settingsStateFlow.value.search)
        compose.onNodeWithText("E15").performClick()
        start.waitFor("Quarters (CAD)")
        // Focusing E15 narrows the map to that unit, so the tracker source is empty.
        assertEquals(listOf("E15"), start.codes("units-quarters"))
        assertEquals(emptyList<String>(), start.codes("units-skymira"))
    }

    @Test
    fun aSourceChosenInTheUnitListNarrowsTheListAndTheMap() = start.openUnit("E16") {
        compose.onNodeWithText("Unit List").performClick()
        start.waitFor("Committed (2)")
        // Choosing Trackers sets the filter's sources to SKYMIRA.
        compose.onNodeWithText("Trackers").performClick()
        // The tracker fixes alone: E12's and E16's, not E15 at quarters nor E12 on scene.
        start.waitFor("Committed (1)")
        assertEquals(UnitSource.SKYMIRA, UnitsRepository.settingsStateFlow.value.sources)
        compose.onNodeWithText("Map").performClick()
        // The map redraws after the switch, so the test waits for quarters to empty before it
        // checks the other sources.
        compose.waitUntil(10_000) { start.codes("units-quarters").isEmpty() }
        assertEquals(emptyList<String>(), start.codes("units-scene"))
        // Sorted, because the source's feature order is not checked.
        assertEquals(listOf("E12", "E16"), start.codes("units-skymira").sorted())
    }

    @Test
    fun withoutASignInTheUnitsAreNotFetched() {
        // Turns the repository on without any sign-in.
        UnitsRepository.active = true
        UnitsRepository.syncRefreshJob()
        // Advances the looper clock 61 seconds, past a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertNull(UnitsRepository.unitsStateFlow.value.snapshot)
        // Nothing is fetched, and the sign-in flag is not raised either.
        assertEquals(false, UnitsRepository.unitsStateFlow.value.needsSignIn)
    }
}

/** A verified user's way to the units map: sign in, then a unit of the Resources section. */
internal class UnitsMapStart(private val host: StubHost, private val compose: ComposeTestRule) {
    /**
     * Assigned in openUnit once the activity's MapView is found; read by codes().
     */
    lateinit var map: MapView

    /** The host's part: Robolectric's network has no Internet; the system reports one coming up. */
    private fun networkUp() {
        // Reports the active network as available to each registered callback; the !! fails if the
        // shadow has no active network.
        val connectivity = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun find(view: View): MapView? =
        view as? MapView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * Polls the semantics tree for a substring match for up to 15 seconds.
     */
    fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Each check first runs 500 ms of the main looper's timers, so the unit feeds can refresh.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        condition()
    }

    /**
     * The code property of each feature, in source order; the list is empty while the source is
     * absent.
     */
    fun codes(source: String) =
        (map.mapboxMap.style?.getSource(source) as? GeoJsonSource)?.features().orEmpty().map { it.getStringProperty("code") }

    /** Signed in, opens [code] from the Resources section on the units map, then runs [check]. */
    fun openUnit(code: String, check: () -> Unit) {
        // Sign-in and the network callback come before launch, so the repository can fetch from
        // the first poll.
        host.signInAsAgencyUser()
        networkUp()
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use { scenario ->
            waitFor("MILL FIRE")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Resources").performClick()
            waitFor(code)
            compose.onNodeWithText(code).performClick()
            // The screen is composed after the click, so the activity is searched on every check;
            // map is assigned once the MapView is there.
            compose.waitUntil(15_000) { var found: MapView? = null; scenario.onActivity { found = find(it.window.decorView) }; found?.also { map = it } != null }
            // No check runs until the tracker source holds some unit.
            until { codes("units-skymira").isNotEmpty() }
            check()
        }
    }
}
