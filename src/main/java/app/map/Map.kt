/*
 * Draws the request card shown over the map: an accent-tinted icon, a bold title, a message, an
 * optional timestamp and a text button at the right. The card keeps no state; pressing the button
 * only runs onAction, and LayerPrompt in this package is one caller.
 */
@file:JvmName("MapKt")

package app.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.DateUtils
import app.theme.currentThemeColors
import java.time.Instant
import java.time.ZoneId

/**
 * A card over the map asking to show a layer ([key]): its [icon], [title] and [message], the time
 * it was asked at ([since], epoch ms; 0 for none) and an [action] button that runs [onAction].
 */
@Composable
fun MapRequestPanel(
    key: String,
    icon: ImageVector,
    since: Long,
    title: String,
    message: String,
    action: String,
    modifier: Modifier,
    onAction: () -> Unit,
) {
    val colors = currentThemeColors()
    Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = colors.surface, shadowElevation = 6.dp) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so screen readers rely on the title and
            // message.
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.accent)
            // Weight 1 lets the text take the width the icon and button leave, which keeps the
            // button at the right edge.
            Column(Modifier.weight(1f)) {
                Text(title, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(message, color = colors.textSecondary, fontSize = 13.sp)
                // A since of zero or below hides the timestamp.
                if (since > 0) {
                    // The time is rendered in the fixed America/Los_Angeles zone, not the device's
                    // zone.
                    Text(DateUtils.timeFormatter.format(Instant.ofEpochMilli(since).atZone(ZoneId.of("America/Los_Angeles"))), color = colors.textSecondary, fontSize = 11.sp)
                }
            }
            TextButton(onClick = onAction) { Text(action) }
        }
    }
}
