/*
 * Builds the incident list screen: a status banner, a filter bar, then a lazy column of the
 * incidents that pass the current filters. Sheet reads the filtered list from the UI state on each
 * composition and draws one row per incident, keyed by uuid. The filter bar changes no filter
 * itself: each change goes to onFilter as a copy of the current FeedFilters with one field
 * changed, so a switch or range shows as changed only once the caller stores the new filters and
 * Sheet recomposes. Every row gets the same epoch-ms clock, which a TickLoop runs on while Sheet
 * stays composed.
 */
package app.incidents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.incident.ui.ChipButton
import app.incident.ui.IncidentStatus
import app.incident.ui.SingleChoiceList
import app.model.Incident
import app.model.TimeRange
import app.settings.FeedFilters
import app.theme.currentThemeColors

/** Whether an incident has cameras nearby. */
typealias MapBackdropState = (Incident) -> Boolean

/**
 * The incident list with its filters: the search text, the switches with how many incidents each
 * hides, the time range, then the filtered incidents, newest first. [onFilter] gets the changed
 * filters and [onRefresh] the "Active Incidents on Top" switch.
 */
@Composable
fun Sheet(uiState: IncidentUiState, onSelect: (Incident) -> Unit, onFilter: (FeedFilters) -> Unit, onRefresh: (Boolean) -> Unit) {
    val colors = currentThemeColors()
    // The clock the "new" marks are measured against.
    val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The key is the remembered clock object, which never changes, so TickLoop starts once when
    // Sheet enters composition and is cancelled when it leaves.
    LaunchedEffect(clock) { TickLoop(clock).run() }
    val filtered = uiState.getFilteredIncidents()
    Column {
        IncidentStatus.StatusBanner(uiState)
        IncidentFilterBar(uiState, onFilter, onRefresh)
        LazyColumn(Modifier.weight(1f)) {
            // An empty result gets one "empty" message item (IncidentSlotLambda kind 1) instead of
            // rows; the footer gap still follows it.
            if (filtered.isEmpty()) item("empty") { IncidentSlotLambda(1, uiState, colors)() }
            // LazyColumn needs these uuid keys to be unique; with them a row keeps its state when
            // incidents move. A row counts as selected when its uuid equals uiState.openUuid.
            items(filtered.size, key = { filtered[it].uuid }) { index ->
                IncidentItemLambda(filtered, onSelect, { it.uuid == uiState.openUuid }, uiState, clock)(index)
            }
            item("foot") { SectionHeaderLambda.SPACER() }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IncidentFilterBar(uiState: IncidentUiState, onFilter: (FeedFilters) -> Unit, onRefresh: (Boolean) -> Unit) {
    val filters = uiState.filters
    val incidents = uiState.incidents
    // Typed text is kept here, so the field does not wait for the stored filter to come back.
    var search by remember { mutableStateOf(filters.searchText) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = search,
            onValueChange = { search = it; onFilter(filters.copy(searchText = it)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search incidents, places, units") },
            singleLine = true,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // A count above zero is appended: 3 masked incidents gives "Hide Masked (3)"; 0 gives
            // plain "Hide Masked".
            fun label(text: String, count: Int) = if (count > 0) "$text ($count)" else text
            // This switch is not part of FeedFilters; onRefresh gets the flipped value of
            // uiState.activeOnTop.
            ChipButton("Active Incidents on Top", { onRefresh(!uiState.activeOnTop) }, selected = uiState.activeOnTop, tight = true)
            ChipButton("Fire Only", { onFilter(filters.copy(fireOnly = !filters.fireOnly)) }, selected = filters.fireOnly, tight = true)
            // Counts come from uiState.incidents, the unfiltered list, so each number is how many
            // incidents the switch hides among all of them, not among those shown now.
            ChipButton(
                label("Hide Masked", incidents.count { it.isRedacted() }),
                { onFilter(filters.copy(hideMasked = !filters.hideMasked)) }, selected = filters.hideMasked, tight = true,
            )
            // Type matching ignores case, and an incident with a null type is never counted.
            ChipButton(
                label("Hide Resource Orders", incidents.count { it.type?.lowercase() == "resource order" }),
                { onFilter(filters.copy(hideResourceOrders = !filters.hideResourceOrders)) }, selected = filters.hideResourceOrders, tight = true,
            )
            ChipButton(
                label("Hide Miscellaneous", incidents.count { it.type?.lowercase() == "miscellaneous" }),
                { onFilter(filters.copy(hideMisc = !filters.hideMisc)) }, selected = filters.hideMisc, tight = true,
            )
            ChipButton(
                label("Hide CHP Incidents", incidents.count { it.isChpIncident() }),
                { onFilter(filters.copy(hideCHP = !filters.hideCHP)) }, selected = filters.hideCHP, tight = true,
            )
        }
        // SingleChoiceList hands back an untyped value, cast back to TimeRange before it goes into
        // the filters.
        SingleChoiceList(TimeRange.entries.map { it to it.label }, filters.timeRange, { onFilter(filters.copy(timeRange = it as TimeRange)) })
    }
}
