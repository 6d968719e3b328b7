/*
 * Draws one tappable incident row: a coloured category dot, then a column with the name and an
 * optional NEW tag, the joined type and location, and an elapsed-time line. Each optional part is
 * left out when its data is missing, so a row has one to three text lines.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Incident
import app.model.TimestampParser
import app.theme.currentThemeColors
import app.ui.theme.statusColor
import java.time.Duration
import java.time.Instant

/**
 * One incident in a list: its category dot, name, "NEW" while [recent], type and place, and how
 * long ago it was dispatched; [selected] shades the row.
 */
@Composable
fun IncidentCard(incident: Incident, onClick: () -> Unit, selected: Boolean = false, recent: Boolean = false) {
    val colors = currentThemeColors()
    // clickable comes before padding, so the whole padded row is the tap target and the selection
    // shade covers it too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) colors.softShadow else Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot follows the theme: the same category gets its dark or light status colour
        // depending on colors.isDark.
        Box(Modifier.size(10.dp).clip(CircleShape).background(statusColor(incident.getCategory(), colors.isDark)))
        Column(Modifier.weight(1f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // weight with fill false lets a long name shrink and ellipsize without pushing NEW
                // off the row, while a short name keeps NEW right beside it.
                Text(
                    incident.displayName, Modifier.weight(1f, fill = false), color = colors.textPrimary, fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                if (recent) Text("NEW", color = colors.primary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            // Null parts drop out: type Wildfire and location Ridge Rd give "Wildfire · Ridge Rd";
            // if both are null the string is empty and no line is drawn.
            val place = listOfNotNull(incident.type, incident.location).joinToString(" · ")
            if (place.isNotEmpty()) {
                Text(place, color = colors.textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            // A missing or unparsable date shows no time line.
            TimestampParser.parseInstant(incident.date)?.let { at ->
                val seconds = Duration.between(at, Instant.now()).seconds.coerceAtLeast(0)
                Text(AppUtils.formatTimeAgo(seconds), color = colors.textSecondary, fontSize = 12.sp)
            }
        }
    }
}
