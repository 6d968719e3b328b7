/*
 * Fills a Box with one of three bodies, checked in order: the selected incident through
 * itemContent, a padded HighlightBox while uiState.openUuid is set, or else the Sheet.
 */
package app.incidents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Incident
import app.settings.FeedFilters
import app.incident.ui.HighlightBox
import app.incident.ui2.ComposeBlock

class IncidentListContent(val selected: Incident?, val itemContent: @Composable (Incident) -> Unit, val uiState: IncidentUiState, val onSelect: (Incident) -> Unit, val onFilter: (FeedFilters) -> Unit, val mapState: MapBackdropState, val onRefresh: (Boolean) -> Unit, val incidents: List<Incident>, val onOpen: (Incident) -> Unit) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        Box(modifier = modifier) {
            // A selection wins over an open uuid, so when both are set the selected incident is
            // shown.
            if (selected != null) {
                itemContent(selected)
            } else if (uiState.openUuid != null) {
                HighlightBox(
                    modifier = Modifier.padding(16.dp),
                ) {
                    // ComposeBlock is built from 5 and uiState, then invoked with the HighlightBox
                    // scope as its receiver.
                    ComposeBlock(5, uiState)(this)
                }
            } else {
                Sheet(uiState, onSelect, onFilter, onRefresh)
            }
        }
    }
}
