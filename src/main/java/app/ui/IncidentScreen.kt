/*
 * Lists only the incidents that have at least one assigned unit. Each shows its tappable name
 * above a wrapping row of chips for those assigned units. Back is handled here and sent to onBack;
 * tapping a name sends the incident uuid, and tapping a chip sends the unit name.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Incident
import app.theme.currentThemeColors

/**
 * The resources section: the incidents that have units assigned, each with its units. A unit
 * opens on the units map ([onSelect] with its code), an incident's name opens the incident.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun IncidentScreen(
    incidents: List<Incident>,
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
    onSelectIncident: (String) -> Unit,
) {
    // Takes over the system back press while this screen is composed.
    BackHandler(onBack = onBack)
    val colors = currentThemeColors()
    // A null units list counts as empty, so that incident is left out.
    val withUnits = incidents.filter { inc -> inc.units.orEmpty().any { it.isAssigned } }
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Shown instead of rows when no incident qualifies, including when incidents itself is
        // empty.
        if (withUnits.isEmpty()) {
            item { Text("No units are assigned to an incident", Modifier.padding(16.dp), colors.textSecondary) }
        }
        // Keying by uuid keeps each item's state with its incident when the list changes; uuids
        // must be unique or LazyColumn throws.
        items(withUnits, key = { it.uuid }) { inc ->
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(
                    inc.displayName,
                    Modifier.clickable { onSelectIncident(inc.uuid) },
                    colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Uses the same filter as withUnits, so every listed incident shows at least
                    // one chip.
                    inc.units.orEmpty().filter { it.isAssigned }.forEach { unit ->
                        AssistChip(onClick = { onSelect(unit.name) }, label = { Text(unit.name) })
                    }
                }
            }
        }
    }
}
