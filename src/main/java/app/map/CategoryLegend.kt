package app.map

import androidx.compose.ui.graphics.Color
import app.model.IncidentCategory

/** The categories the legend lists, in this order, each with its label ("Search and rescue"). */
val categories: List<Pair<IncidentCategory, String>> =
    IncidentCategory.entries.map { it to it.name.lowercase().replace('_', ' ').replaceFirstChar(Char::uppercase) }

/** Legend labels, dark on the light legend card. */
val legendTextColor = Color(0xFF343A40)
