/*
 * Draws the map's layers card for lowered callers. OverlayPanel builds the card as a composable
 * lambda and runs it with the composer and changed flags it was handed. Every checkbox and switch
 * on the card is read from the overlay settings passed in.
 */
package app.overlay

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
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.map.FeedType
import app.map.MapOverlayState
import app.theme.currentThemeColors

/** Panels drawn over the map, as lowered code calls them. */
object MapPanels {
    /**
     * The layers card: per layer of [layers], its name, a box to always label it ([onLabels]) and
     * its switch ([onToggle]), each read from [settings].
     */
    @JvmStatic fun OverlayPanel(
        settings: MapOverlayState, layers: List<*>, onToggle: (Any?) -> Unit, onLabels: (Any?) -> Unit,
        composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            val colors = currentThemeColors()
            Surface(shape = RoundedCornerShape(12.dp), color = colors.surface, shadowElevation = 4.dp) {
                Column(Modifier.width(220.dp).padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Each element must be a FeedType, or the cast fails. Rows follow the list's
                    // order.
                    layers.forEach { layer ->
                        val type = layer as FeedType
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(type.displayName(settings), color = colors.textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                            // A layer missing from labelsAlways counts as unchecked. Both controls
                            // ignore the new checked value and pass the FeedType itself to their
                            // callback, so they move only after the caller changes settings and
                            // this recomposes.
                            Checkbox(checked = settings.labelsAlways[type.label] == true, onCheckedChange = { onLabels(type) })
                            Switch(checked = type.isEnabled(settings), onCheckedChange = { onToggle(type) })
                        }
                    }
                }
            }
        }
        // The lambda is cast to its (Composer, Int) form so it runs under the caller's composer.
        // The lowest bit of changed is set before the call.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
