package app.incident.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.tabler.HomeIcons

/** Whether push alerts reach this phone now, as the status banner shows it (rememberDeliveryStatus). */
enum class Track(val color: Color, val label: String, val icon: ImageVector) {
    PAUSED(Color(0xFFD9480F), "Alerts Paused", HomeIcons.Clock),
    OUTSIDE_SCHEDULE(Color(0xFF5C677D), "Outside Alert Schedule", HomeIcons.Clock),
    DELIVERING(Color(0xFF2F9E44), "Alerts On", HomeIcons.checkIcon),
    NOT_ENABLED(Color(0xFFD00000), "Alerts Not Enabled", HomeIcons.welcomeIcon),
}
