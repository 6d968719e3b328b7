/*
 * Draws the list row at a given index: an IncidentCard for that incident, then a Divider.
 * Selection is decided by isSelected, and recency by checking the incident against clock's current
 * value.
 */
package app.incidents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.runtime.remember
import app.model.Incident
import app.incident.ui.Divider
import app.ui.IncidentCard

class IncidentItemLambda(val incidents: List<Incident>, val onSelect: (Incident) -> Unit, val isSelected: (Incident) -> Boolean, val uiState: IncidentUiState, val clock: LongState) {
            @Composable
            operator fun invoke(item: Int) {
                val it = incidents[item]
                // Keyed on onSelect and the incident, so the same click lambda is reused across
                // recompositions until either changes.
                val onClick = remember(onSelect, it) { { onSelect(it) } }
                IncidentCard(
                    incident = it,
                    onClick = onClick,
                    selected = isSelected(it),
                    recent = uiState.isRecent(it.uuid, clock.longValue),
                )
                Divider()
            }
        }
