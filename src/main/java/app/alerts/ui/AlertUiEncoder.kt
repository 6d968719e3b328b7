package app.alerts.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.UnitFilterToggles
import app.draw.NameComparator
import app.incident.ui.SingleChoiceList
import app.lazylist.GroupedListBuilder
import app.map.GeoUtils
import app.model.Incident
import app.model.ResultSet
import app.model.RosterUnit
import app.model.Screens
import app.model.UnitSource
import app.model.UnitStatus
import app.model.unitStatus
import app.remote.UnitsRepository
import app.remote.UnitsState
import app.theme.currentThemeColors
import app.timelapse.StateSetter
import app.util2.AppUtils

/** Helpers and small composables that the lowered code calls by this name. */
/** The unit list's source choices, by the names the map's legend gives them. */
private val unitSources = listOf(UnitSource.BOTH to "All Sources", UnitSource.CAD to "CAD", UnitSource.SKYMIRA to "Trackers")

object AlertUiEncoder {
    /** Great-circle distance in meters. */
    @JvmStatic
    fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double = GeoUtils.distance(lat1, lon1, lat2, lon2)

    /** Size(width, height), as its packed value. */
    @JvmStatic
    @JvmName("sizeOf")
    fun sizeOf(width: Float, height: Float): Size = Size(width, height)

    /** The middle of [size], as a packed Offset. */
    @JvmStatic
    @JvmName("centerOf")
    fun centerOf(size: Size) = androidx.compose.ui.geometry.Offset(size.width / 2f, size.height / 2f)

    /** A text field for [value]; [onValueChange] gets each edit. */
    @JvmStatic
    @Composable
    fun InputField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
        OutlinedTextField(value = value, onValueChange = onValueChange, modifier = modifier, singleLine = true)
    }

    /**
     * One roster unit: its code and status, where it is, and the incident it is on ([incident]),
     * which [onIncident] opens. [onUnit] gets the unit. [now] is epoch ms.
     */
    @JvmStatic
    @Composable
    fun IncidentRow(unit: RosterUnit, snapshot: ResultSet, incident: Incident?, now: Long, onUnit: (Any?) -> Any?, onIncident: (Any?) -> Any?) {
        val colors = currentThemeColors()
        Row(
            Modifier.fillMaxWidth().clickable(role = Role.Button) { onUnit(unit) }.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(unit.code, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                listOfNotNull(unit.description, snapshot.findByCode(unit.code)?.fixName ?: unit.location)
                    .joinToString(" · ").takeIf { it.isNotEmpty() }
                    ?.let { Text(it, color = colors.textSecondary, fontSize = 12.sp) }
            }
            incident?.let {
                Text(it.displayName, color = colors.accent, fontSize = 13.sp, modifier = Modifier.clickable { onIncident(it) })
            }
            Text(unitStatus(unit.status)?.name?.lowercase() ?: "—", color = colors.textSecondary, fontSize = 12.sp)
        }
    }

    /**
     * The unit list: the roster of [state]'s feed under the saved filter (its search and status
     * toggles), grouped by status, each unit with the incident of [incidents] it is on. [onUnit]
     * gets a tapped unit and [onIncident] a tapped incident.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    fun UnitListScreen(state: UnitsState, incidents: List<*>, onUnit: (Any?) -> Any?, onIncident: (Any?) -> Any?) {
        val colors = currentThemeColors()
        val saved = UnitsRepository.settingsStateFlow.collectAsState()
        val toggles = remember(saved.value) { mutableStateOf(saved.value) }
        LaunchedEffect(toggles.value) { if (toggles.value != saved.value) UnitsRepository.saveSettings(toggles.value) }
        val collapsed = remember { mutableStateOf(emptySet<String>()) }
        val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }
        @Suppress("UNCHECKED_CAST")
        val index = remember(incidents) { AppUtils.indexIncidentsByName(incidents as List<Incident>) }
        Column(Modifier.padding(horizontal = 12.dp)) {
            InputField(toggles.value.search, { StateSetter(toggles, 6)(it) }, Modifier.fillMaxWidth())
            FlowRow { UnitFilterToggles(toggles) }
            // The sources the units come from (StateSetter kind 7), as the units map shows them.
            SingleChoiceList(unitSources, saved.value.sources, { StateSetter(toggles, 7)(it) }, Modifier.padding(vertical = 6.dp))
            val snapshot = state.snapshot
            if (snapshot == null) {
                Text(if (state.needsSignIn) "Verify an agency e-mail in Settings to see units" else "Loading units…", color = colors.textSecondary)
                return@Column
            }
            val filter = saved.value
            // One source alone keeps the units the map shows from it.
            val fromSources = if (filter.sources == UnitSource.BOTH) null else snapshot.filter(Screens.RESOURCES, filter, null).map { it.code }.toSet()
            val units = snapshot.units.filter { unit ->
                val shown = when (AppUtils.chartTypeOf(unit.status) ?: UnitStatus.OUT) {
                    UnitStatus.AVAILABLE -> filter.available
                    UnitStatus.COMMITTED -> filter.committed
                    UnitStatus.OUT -> filter.oos
                }
                shown && (fromSources == null || unit.code in fromSources) &&
                    listOfNotNull(unit.code, unit.status, unit.description, unit.location).joinToString(" ")
                    .contains(filter.search.trim(), ignoreCase = true)
            }.sortedWith(NameComparator())
            LazyColumn { GroupedListBuilder(units, colors, collapsed, snapshot, index, onUnit, onIncident, clock)(this) }
        }
    }
}
