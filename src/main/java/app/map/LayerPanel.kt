/*
 * Draws the map's layer controls: a toggle button and, when open, a card with one row per feed
 * type holding its name, an always-label checkbox and an on/off switch. Every control writes
 * through SettingsStore.update and reads back from the AppSettings it is given, so the panel holds
 * no state of its own. LayerPrompt is a separate card, drawn through MapRequestPanel, that clears
 * AppSettings.layerPrompt when its button is pressed.
 */
package app.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tabler.HomeIcons
import app.settings.AppSettings
import app.settings.SettingsStore
import app.theme.currentThemeColors

/** Where the layers panel keeps its open state in [AppSettings.legendCollapsed]. */
private const val LAYERS_KEY = "layers"

/**
 * The layers button and, when open, a switch per layer and a "labels" box per layer. The open
 * state is saved (WindowStyleAction 0), and so are the switches (FilterToggle) and boxes (StateCopier).
 */
@Composable
internal fun LayerPanel(settings: AppSettings) {
    // Only an explicit false counts as open: a missing key gives null, and null == false is false,
    // so the panel starts closed.
    val open = settings.legendCollapsed[LAYERS_KEY] == false
    // The action carries the negated state, so each press flips the saved flag.
    ActionButton(HomeIcons.Action, if (open) "Hide layers" else "Show layers", onClick = WindowStyleAction(0, LAYERS_KEY, !open))
    if (!open) return
    val colors = currentThemeColors()
    Surface(shape = RoundedCornerShape(12.dp), color = colors.surface, shadowElevation = 4.dp) {
        Column(Modifier.width(220.dp).padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            FeedType.entries.forEach { type ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(type.displayName(settings), color = colors.textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                    // Checked only when the saved value is exactly true; a layer with no entry
                    // shows unchecked.
                    Checkbox(
                        checked = settings.labelsAlways[type.label] == true,
                        onCheckedChange = { SettingsStore.update(StateCopier(type.label, it, 0)) },
                        modifier = Modifier.semantics { contentDescription = "Always label ${type.displayName(settings)}" },
                    )
                    // The switch's new value is not passed on; the update is built from the type
                    // alone, and the shown state is read back through isEnabled.
                    Switch(
                        checked = type.isEnabled(settings),
                        onCheckedChange = { SettingsStore.update(FilterToggle(type, 1)) },
                        modifier = Modifier.semantics { contentDescription = type.displayName(settings) },
                    )
                }
            }
        }
    }
}

/** The card offering to show a layer that was asked for ([AppSettings.layerPrompt]) while it is off. */
@Composable
internal fun LayerPrompt(type: FeedType, modifier: Modifier) {
    // Lightning, cameras and mile markers get their own icons; every other type gets the map pin.
    val icon = when (type) {
        FeedType.LIGHTNING -> HomeIcons.boltIcon
        FeedType.CAMERAS -> HomeIcons.cameraIcon
        FeedType.MILE_MARKERS -> HomeIcons.mileMarkerIcon
        else -> HomeIcons.mapPinIcon
    }
    val title = type.displayName(SettingsStore.current())
    // A since of 0 keeps the card from showing a time line.
    MapRequestPanel(type.label, icon, 0L, "Show $title?", "$title is off on this map.", "Turn On", modifier) {
        // FilterToggle(type, 0) is applied to the current settings and layerPrompt is cleared in
        // the same update, so both changes land together.
        SettingsStore.update { FilterToggle(type, 0)(it).copy(layerPrompt = null) }
    }
}
