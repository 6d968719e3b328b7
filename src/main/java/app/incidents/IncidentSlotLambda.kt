/*
 * Renders an empty-list message by kind: kind 0 draws the text directly, and any other kind wraps
 * the kind-0 output in a padded HighlightBox.
 */
package app.incidents

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import androidx.compose.ui.unit.sp
import app.incident.ui.HighlightBox

class IncidentSlotLambda(val kind: Int, val uiState: IncidentUiState, val iconState: AppColors) {
        @Composable
        operator fun invoke() {
            when (kind) {
                0 -> {
                    // A non-empty incidents list means the filters removed every row. With no
                    // incidents, errorMessage is shown when set, else the loading text.
                    val text = if (uiState.incidents.isNotEmpty()) {
                        "No incidents match your filters"
                    } else {
                        uiState.errorMessage ?: "Loading incidents…"
                    }
                    Text(
                        text = text,
                        color = iconState.mutedText,
                        fontSize = 15.sp,
                    )
                }
                else -> HighlightBox(
                    modifier = Modifier.padding(16.dp),
                ) {
                    // The nested call always passes 0, so wrapping stops after one level.
                    IncidentSlotLambda(0, uiState, iconState)()
                }
            }
        }
    }
