/*
 * Loads the stub unit and incident files, passes them through UnitFeatureLoader into a real
 * AircraftMapController, and reads each map source back as code and image-name pairs. The glyph
 * test loads a style first, because ApplyImageCountJob's images are then looked up in the
 * controller's style. The list test goes through the result set alone and never touches the map.
 */
package app.map

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.IncidentResponse
import app.model.ResultSet
import app.model.Screens
import app.model.UnitFilter
import app.model.UnitSource
import app.model.UnitsResponse
import app.remote.RecentIncidentsApi
import app.util2.AppUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The agency's units on the map: markers per source, colours by incident and selection, the glyph colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnitsOnMapTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = RecentIncidentsApi.sharedJson
    private val units = ResultSet(json.decodeFromString(UnitsResponse.serializer(), File("stubs/data/units.json").readText()), System.currentTimeMillis())
    /**
     * The file's text becomes the value of an incidents key, so it decodes with IncidentResponse's
     * serializer.
     */
    private val incidents = json.decodeFromString(IncidentResponse.serializer(), """{"incidents":${File("stubs/data/incidents.json").readText()}}""").incidents
    private val map = AircraftMapController(app, AircraftViewModel(app).boundary)

    /**
     * The focus layer is a source outside unitSources. getValue throws for any other unknown name,
     * so a misspelt source fails instead of comparing against nothing.
     */
    private fun features(source: String) =
        (if (source == "units-focus") map.focusUnits else map.unitSources.getValue(source)).features()!!
            .map { it.getStringProperty("code") to it.getStringProperty("img") }

    @Test
    fun unitsAreDrawnPerSourceAndColouredByIncident() {
        val mill = incidents.first { it.name == "MILL FIRE" }
        // Arguments: the roster, its incidents under a default filter, the units resolved for MILL
        // FIRE, the selected code E16, that fire as the focus incident, and the incidents indexed
        // by name.
        UnitFeatureLoader(units, units.incidents(UnitFilter()), units.resolveInclude(mill), map, "E16", false, mill,
            AppUtils.indexIncidentsByName(incidents)).load()
        // E12's tracker fix is covered by its on-scene record; E16 (tracked as "E-16") is selected.
        assertEquals(listOf("E16" to "unit-blue-0-antenna"), features("units-skymira"))
        assertEquals(listOf("E12" to "unit-green-0-pin"), features("units-scene"))
        assertEquals(listOf("E12" to "unit-green-0-pin"), features("units-focus"))
        // Focusing a unit must leave the camera at zoom 16 exactly, with zero tolerance.
        map.focusPoint("E16", 34.2867, -118.2318)
        assertEquals(16.0, map.mapView.mapboxMap.cameraState.zoom, 0.0)
        // No snapshot: every unit marker goes.
        UnitFeatureLoader(null, emptyList(), emptyList(), map, null, true, null, emptyMap()).load()
        assertFalse(map.unitSources.values.any { it.features()!!.isNotEmpty() })
    }

    @Test
    fun aNewGlyphColourRedrawsTheWhiteMarkers() = runBlocking {
        // The callback stores the loaded style on the controller, where the job's images are read
        // back below.
        map.mapView.mapboxMap.loadStyle("mapbox://styles/mapbox/outdoors-v12") { map.style = it }
        @Suppress("UNCHECKED_CAST")
        suspend fun apply(color: Int) = (ApplyImageCountJob(map, color, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        apply(0xFF0000FF.toInt())
        val first = map.style!!.getStyleImage("unit-white-1-antenna")!!
        apply(0xFF0000FF.toInt())
        // Repeating the colour leaves an image equal to the first; only the next, different colour
        // must produce a new object.
        assertEquals(first, map.style!!.getStyleImage("unit-white-1-antenna"))
        apply(0xFFFF0000.toInt())
        assertNotSame(first, map.style!!.getStyleImage("unit-white-1-antenna"))
    }

    @Test
    fun theUnitListsSearchAndSourceNarrowIt() {
        val codes = { filter: UnitFilter -> units.filter(Screens.RESOURCES, filter, null).map { it.code } }
        // The search ignores case: "e16" finds E16 and none of the other records.
        assertEquals(listOf("E16"), codes(UnitFilter(search = "e16")))
        // CAD only: the on-scene and quarters records, no tracker fixes.
        assertEquals(listOf("E12", "E15"), codes(UnitFilter(sources = UnitSource.CAD)))
    }
}
