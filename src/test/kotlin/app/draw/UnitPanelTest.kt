/*
 * Renders the unit panel and units legend composables on their own in a bare ComponentActivity.
 * They are fed with units and incidents decoded from the stub data files. The fields build one
 * units snapshot stamped with the test's start time, plus an index of incidents by name. panel
 * looks a unit up by code and shows its details with a clock five minutes past the snapshot. Each
 * test's activity is destroyed afterwards.
 */
package app.draw

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.model.Incident
import app.model.IncidentResponse
import app.model.ResultSet
import app.model.Screens
import app.model.UnitsResponse
import app.remote.RecentIncidentsApi
import app.settings.SettingsStore
import app.util2.AppUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map's unit panel for each kind of unit placement, and the units legend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class UnitPanelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val json = RecentIncidentsApi.sharedJson
    private val fetchedAt = System.currentTimeMillis()
    /**
     * The snapshot is stamped with fetchedAt, the same instant panel adds five minutes to.
     */
    private val units = ResultSet(json.decodeFromString(UnitsResponse.serializer(), File("stubs/data/units.json").readText()), fetchedAt)
    /**
     * The incidents file holds a bare array, so it is wrapped in an incidents object to fit
     * IncidentResponse.
     */
    private val incidents = json.decodeFromString(IncidentResponse.serializer(), """{"incidents":${File("stubs/data/incidents.json").readText()}}""").incidents
    private val index = AppUtils.indexIncidentsByName(incidents)

    /**
     * One activity controller per test instance. show calls setup, which takes the activity to
     * resumed before setting content, so show runs once per test.
     */
    private val shown = Robolectric.buildActivity(ComponentActivity::class.java)

    private fun show(content: @Composable () -> Unit) {
        shown.setup().get().setContent { content() }
    }

    // A composition left running would keep later tests' Compose from getting idle.
    @After fun close() { shown.destroy() }

    /** The panel of unit [code], five minutes after the snapshot was fetched. */
    private fun panel(code: String, selected: Incident? = null, onOpen: (Incident) -> Unit = {}) {
        // Throws a null-pointer exception if the stub data has no unit with that code.
        val unit = units.findByCode(code)!!
        show { showUnitDetails(unit, units, index, selected, fetchedAt + 5 * 60_000, onOpen, currentComposer, 0) }
    }

    @Test
    fun anOnSceneUnitShowsItsIncidentWhichOpens() {
        val opened = mutableListOf<Incident>()
        // onOpen records each incident the panel opens, so the click below can be checked by name.
        panel("E12", onOpen = { opened += it })
        compose.onNodeWithText("On Scene (CAD)").assertExists()
        compose.onNodeWithText("CA-ANF-004127 · MILL FIRE").assertExists()
        compose.onNodeWithText("Committed").assertExists()
        compose.onNodeWithText("Not in the dispatch roster").assertDoesNotExist()
        compose.onNodeWithText("MILL FIRE").performClick()
        assertEquals(listOf("MILL FIRE"), opened.map { it.name })
    }

    @Test
    fun theLegendListsTheShownSourcesAndFolds() {
        // The plain Application in @Config runs none of the app's own startup, so the store gets
        // its context here before it is read.
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        val settings = SettingsStore.current()
        // An empty composable for the legend's extra-content parameter.
        val extra = composableLambdaInstance(1, true, { _: Composer, _: Int -> })
        show { unitsLegend(settings, Screens.RESOURCES, true, setOf("skymira", "cad-quarters"), extra, currentComposer, 0) }
        compose.onNodeWithText("On this incident").assertExists()
        compose.onNodeWithText("On another incident").assertExists()
        compose.onNodeWithText("CAD quarters (posted, not seen)").assertExists()
        compose.onNodeWithText("On scene (CAD, at the incident)").assertDoesNotExist()
        // Tapping the section header folds it, and the folded state is saved in collapsedSections
        // under units.
        compose.onNodeWithText("Resources (Units)").performClick()
        assertEquals(true, SettingsStore.current().collapsedSections["units"])
    }
}
