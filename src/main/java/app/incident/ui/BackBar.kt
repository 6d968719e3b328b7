/*
 * Draws the tappable back row that tops a full-screen pane: one Row whose single click handler
 * covers both the arrow and the label, each tinted with the theme's primary colour.
 */
package app.incident.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tabler.HomeIcons
import app.theme.currentThemeColors

/** The top row of a full-screen pane: a back arrow and [label], which run [onBack] when tapped. */
@Composable
fun BackBar(label: String, onBack: () -> Unit) {
    val colors = currentThemeColors()
    // Padding comes after clickable in the modifier chain, so the 12.dp margin is part of the
    // touch target and the ripple.
    Row(
        Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onBack).padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description: the clickable row merges its children's semantics, so the label
        // text is what announces the button.
        Icon(HomeIcons.back, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.primary)
        Text(label, color = colors.primary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
