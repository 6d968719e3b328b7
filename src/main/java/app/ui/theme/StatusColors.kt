package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.model.IncidentCategory
import model.Status
import app.theme.getStatusColor

/**
 * The dot colour of an incident category, from the nine status colours: fires red, smoke checks
 * orange, medical and rescue blue, traffic yellow, aircraft violet, law enforcement pink, weather
 * and water cyan, planned work teal, everything else grey.
 */
@Composable
fun statusColor(category: IncidentCategory, dark: Boolean): Color = when (category) {
    IncidentCategory.WILDFIRE, IncidentCategory.VEHICLE_FIRE, IncidentCategory.CAMPFIRE -> Status.RED
    IncidentCategory.SMOKE_CHECK -> Status.ORANGE
    IncidentCategory.MEDICAL, IncidentCategory.SEARCH_AND_RESCUE -> Status.BLUE
    IncidentCategory.TRAFFIC, IncidentCategory.ROAD_CLOSURE -> Status.YELLOW
    IncidentCategory.AIRCRAFT, IncidentCategory.FLIGHT_FOLLOWING -> Status.VIOLET
    IncidentCategory.LAW_ENFORCEMENT, IncidentCategory.CITATION, IncidentCategory.HAZMAT -> Status.PINK
    IncidentCategory.WINTER_WEATHER, IncidentCategory.MARINE_SAR -> Status.CYAN
    IncidentCategory.PRESCRIBED_FIRE, IncidentCategory.PREPOSITION, IncidentCategory.RESOURCE_ORDER -> Status.TEAL
    else -> Status.GREY
}.getStatusColor(dark)
