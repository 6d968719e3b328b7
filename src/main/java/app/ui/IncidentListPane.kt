package app.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.Divider
import app.model.Incident
import app.telberix.ListScreen
import app.theme.currentThemeColors

/**
 * The list pane of [app.util2.AppUtils.IncidentList]: a row per incident, the [selected] one
 * shaded and those in [intelAvailable] marked new; [liveIncidents] is the unfiltered feed, which
 * tells "nothing matches" from "nothing loaded yet". Only the incidents tab has content.
 */
@Composable
fun IncidentListPane(
    incidents: List<Incident>,
    selected: Incident?,
    intelAvailable: Set<String>,
    onClick: (Incident) -> Unit,
    modifier: Modifier = Modifier,
    selectedTab: ListScreen? = ListScreen.INCIDENTS,
    liveIncidents: List<Incident> = incidents,
) {
    LazyColumn(modifier) {
        if (selectedTab != ListScreen.INCIDENTS) return@LazyColumn
        if (incidents.isEmpty()) {
            item("empty") {
                Text(
                    if (liveIncidents.isNotEmpty()) "No incidents match your filters" else "Loading incidents…",
                    Modifier.padding(16.dp), color = currentThemeColors().textSecondary, fontSize = 15.sp,
                )
            }
        }
        items(incidents, key = { it.uuid }) { incident ->
            IncidentCard(incident, { onClick(incident) }, incident.uuid == selected?.uuid, incident.uuid in intelAvailable)
            Divider()
        }
    }
}
