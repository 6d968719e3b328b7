package app.incidents

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.draw.EtaState
import app.filters.FilterCallbacks
import app.incident.ui2.IncidentRecordingsState
import app.incident.ui2.renderIncidentScreen
import app.model.Incident
import app.model.IncidentUnit
import app.model.UnitEta
import app.settings.FeedFilters
import app.ui.AppUtils
import app.units.UnitLiveLookup
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The incident list and an incident's details as the incidents section shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class IncidentScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val ago = { minutes: Long -> Instant.now().minusSeconds(minutes * 60).toString() }
    private val fire = Incident(
        uuid = "u1", name = "MILL FIRE", type = "Wildfire", date = ago(10), location = "Charlton Flats",
        latitude = 34.3089, longitude = -118.0339, resources = listOf("E12", "E15"),
        units = listOf(IncidentUnit("E12", "assigned", true, ago(180), ago(40)), IncidentUnit("E15", "assigned", null, ago(150), ago(150))),
    )
    private val collision = Incident(uuid = "u2", name = "TRAFFIC COLLISION", type = "Traffic Collision", date = ago(50))

    private fun state(openUuid: String? = null, filters: FeedFilters = FeedFilters()) =
        IncidentUiState(listOf(fire, collision), false, null, false, true, filters, 1L, false, false, 0L, emptyMap(), openUuid)

    private val shown = Robolectric.buildActivity(ComponentActivity::class.java)

    private fun show(content: @Composable () -> Unit) {
        shown.setup().get().setContent { content() }
    }

    // A composition left running would keep later tests' Compose from getting idle.
    @After fun close() { shown.destroy() }

    private fun list(state: IncidentUiState, onSelect: (Incident) -> Unit = {}, onFireOnly: (Boolean) -> Unit = {}) = show {
        AppUtils.ChannelScreenContent(
            state, onSelect, {}, {}, FilterCallbacks({}, {}, onFireOnly, {}, {}, {}, {}), { false }, emptyList(), {},
            detail = { incident -> androidx.compose.material3.Text("Details of " + incident.displayName) },
            recordings = {},
        )
    }

    @Test
    fun theListOpensAnIncidentAndShowsTheOpenOne() {
        val picked = mutableListOf<Incident>()
        var fireOnly: Boolean? = null
        list(state(), { picked += it }, { fireOnly = it })
        compose.onNodeWithText("TRAFFIC COLLISION").assertExists()
        compose.onNodeWithText("MILL FIRE").performClick()
        assertEquals(listOf(fire), picked)
        compose.onNodeWithText("Fire Only").performClick()
        assertEquals(true, fireOnly)
    }

    @Test
    fun anOpenIncidentShowsItsDetails() {
        list(state(openUuid = "u1"))
        compose.onNodeWithText("Details of MILL FIRE").assertExists()
    }

    @Test
    fun nothingMatchingTheFiltersIsSaid() {
        list(state(filters = FeedFilters(searchText = "nowhere")))
        compose.onNodeWithText("No incidents match your filters").assertExists()
    }

    @Test
    fun theDetailsListTheUnitsWithWhereTheyAreAndTheirDriveTimes() {
        val eta = EtaState("u1", mapOf("E12" to UnitEta("E12", 720.0, "road_speed", station = "Chilao Station"), "E15" to UnitEta("E15", null, "no_position")))
        val lookup = UnitLiveLookup({ null }, eta::cell, System.currentTimeMillis(), {})
        show {
            renderIncidentScreen(
                fire, {}, IncidentRecordingsState(), {}, {}, {}, {}, {}, emptyList(), {}, lookup, {}, emptyList(), {}, true,
            )
        }
        compose.onNodeWithText("MILL FIRE").assertExists()
        // The jump link scrolls to the section.
        compose.onNodeWithText("Resources").performClick()
        compose.onNodeWithText("RESOURCES (2)").assertExists()
        compose.onNodeWithText("12 min").assertExists()
        compose.onNodeWithText("No position").assertExists()
        compose.onNodeWithText("ABOUT WILDFIRE").assertExists()
    }
}
