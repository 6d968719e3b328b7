package app.telberix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's sections: each is a NavHost route, a row in the side rail and the bottom-sheet menu,
 * and a start-screen choice. A placeholder section shows CategoryPlaceholderScreen.
 */
enum class ListScreen(
    val route: String,
    val title: String,
    val shortLabel: String,
    val icon: ImageVector,
    val color: Color,
    val isPlaceholder: Boolean = false,
) {
    INCIDENTS("incidents", "Incidents", "Incidents", Icons.Filled.Warning, Color(0xFFE4572E)),
    TIMELINE("timeline", "Timeline", "Timeline", Icons.Filled.Radio, Color(0xFF328FA8)),
    FIRE_WEATHER("fire-weather", "Fire Weather", "Weather", Icons.Filled.LocalFireDepartment, Color(0xFFF29E4C)),
    RESOURCES("resources", "Resources", "Units", Icons.Filled.Shield, Color(0xFF6A4C93)),
    LINKS("links", "Links", "Links", Icons.Filled.Link, Color(0xFF00AD76)),
    NOTIFICATIONS("notifications", "Notifications", "Alerts", Icons.Filled.Notifications, Color(0xFFF54295)),
    SETTINGS("settings", "Settings", "Settings", Icons.Filled.Settings, Color(0xFF6C757D));

    fun route(): String = route
}

/** The placeholder screen's name for a section. */
typealias Category = ListScreen
