/*
 * Draws one of several small home-screen UI pieces, picked by a fixed caseIndex. Each case reads
 * the shared viewModel state in whatever type it expects: Boolean, AppSettings, String or
 * SettingsState. Click handlers are action objects built from that state and a numeric code, held
 * with remember so that recomposition reuses them rather than rebuilding them. Each cast throws if
 * the state holds a different type, so the caller must pair each index with state of the matching
 * type.
 */
package app.callbacks2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.MiscActions
import app.alert.SettingsState
import app.callbacks2.StateResetAction as ButtonAction
import app.icons.tabler.HomeIcons
import app.incident.ui.SettingsComponents
import app.lazylist.PreferenceActions
import app.map.AlwaysShowLabels
import app.map.labelColor
import app.settings.AppSettings
import app.timelapse.TIME_FORMATTER

internal class HomeSections(private val viewModel: MutableState<Any?>, private val caseIndex: Int) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                // A plain remember keeps the first ButtonAction for this call site; viewModel is a
                // constructor value, so the held action never points at stale state.
                val onClick = remember { ButtonAction(viewModel, 5) }
                SettingsComponents.OutlinedTextButton("OK", onClick, null)
            }
            1 -> {
                val formatter = TIME_FORMATTER
                // Material's Pause and PlayArrow glyphs, built once by the library and shared.
                val icon: ImageVector = if (viewModel.value as Boolean) Icons.Filled.Pause else Icons.Filled.PlayArrow
                // The cast throws on null or a non-Boolean, and the description follows the same
                // flag as the glyph, so Pause always pairs with "Pause".
                Icon(icon, if (viewModel.value as Boolean) "Pause" else "Play")
            }
            2 -> {
                Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    val value = HomeIcons.cameraIcon
                    // A null content description leaves the icon out of accessibility. It is
                    // padded 14 dp on every side, inside the row's 6 dp spacing.
                    Icon(value, null, Modifier.padding(14.dp), Color(4281511398L))
                    Text("Fire camera site · tap for its live view", color = labelColor, fontSize = 12.sp)
                }
                // Cases 2, 3 and 4 all call AlwaysShowLabels with the settings and differ only in
                // the layer key and the legend text drawn above it.
                AlwaysShowLabels(viewModel.value as AppSettings, "cameras")
            }
            3 -> {
                Text("Strikes fade 5% every 3 min", color = labelColor, fontSize = 12.sp)
                AlwaysShowLabels(viewModel.value as AppSettings, "lightning")
            }
            4 -> AlwaysShowLabels(viewModel.value as AppSettings, "units")
            5 -> {
                val value = viewModel.value as String?
                Text(if (value == null) "Check your connection and try again" else value)
            }
            6 -> {
                val onClick = remember { PreferenceActions(viewModel, 4) }
                SettingsComponents.OutlinedTextButton("Cancel", onClick, null)
            }
            7 -> {
                val value = HomeIcons.welcomeIcon
                val onClick = remember { MiscActions(4) }
                SettingsComponents.ChipButton("Show Welcome", onClick, null, value, false, true, true)
                val icon = HomeIcons.aprilFoolIcon
                // Only the April Fool's chip takes this flag; the Show Welcome chip passes false
                // in the same position.
                val enabled = (viewModel.value as SettingsState).enabled
                // Keyed on viewModel, unlike the MiscActions above, which takes no state and is
                // kept with a plain remember.
                val onClick64 = remember(viewModel) { PreferenceActions(viewModel, 7) }
                SettingsComponents.ChipButton("April Fool's", onClick64, null, icon, enabled, true, true)
            }
            8 -> {
                val onClick = remember { MiscActions(10) }
                SettingsComponents.ChipButton("Resume Download", onClick, null, HomeIcons.resumeIcon, false, true, true)
                val onClick64 = remember(viewModel) { PreferenceActions(viewModel, 10) }
                SettingsComponents.ChipButton("Delete", onClick64, null, HomeIcons.deleteIcon, false, true, true)
            }
            9 -> {
                // Cases 9 and 10 build the same PreferenceActions type on the same state; the
                // codes 11 and 12 are the only thing that tells the Delete and Cancel handlers
                // apart.
                val onClick = remember(viewModel) { PreferenceActions(viewModel, 11) }
                SettingsComponents.OutlinedTextButton("Delete", onClick, null)
            }
            10 -> {
                val onClick = remember(viewModel) { PreferenceActions(viewModel, 12) }
                SettingsComponents.OutlinedTextButton("Cancel", onClick, null)
            }
            11 -> {
                val onClick = remember { PreferenceActions(viewModel, 22) }
                SettingsComponents.OutlinedTextButton("Cancel", onClick, null)
            }
            else -> {
                // Any caseIndex outside 0 to 11, including negatives, lands here and gets a Cancel
                // button with code 23.
                val onClick = remember { PreferenceActions(viewModel, 23) }
                SettingsComponents.OutlinedTextButton("Cancel", onClick, null)
            }
        }
    }
}
