/*
 * Renders an incident either as a summary (kind 0) or as a card (any other kind). In both cases
 * the click handler sets the shared targetState to null. The handler is remembered, so the same
 * lambda is reused across recompositions; scope is unused.
 */
package app.incident.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.Incident2

class ComposeSlot(
    private val kind: Int,
    private val incident: Incident2,
    private val targetState: MutableState<Any?>
) {

    @Composable
    operator fun invoke(
        scope: Any
    ) {
        return when (kind) {
            0 -> {
                val onClick = remember { { targetState.value = null } }
                renderIncidentSummary(incident, onClick)
            }
            else -> {
                val onClick = remember { { targetState.value = null } }
                IncidentCard(
                    incident = incident,
                    onOpen = onClick
                )
            }
        }
    }

}
