package app.model

/**
 * The category [Incident.getCategory] assigns from an incident's name and type. UNKNOWN is the
 * fallback when neither names a category.
 */
enum class IncidentCategory {
    DAILY_STATUS,
    SEARCH_AND_RESCUE,
    MEDICAL,
    TRAFFIC,
    FLIGHT_FOLLOWING,
    PREPOSITION,
    PRESCRIBED_FIRE,
    PROPERTY_DAMAGE,
    CITATION,
    CAMPFIRE,
    DOWNED_TREE,
    ILLEGAL_DUMPING,
    FALSE_ALARM,
    GATE_OR_LOCK,
    WILDFIRE,
    VEHICLE_FIRE,
    AIRCRAFT,
    HAZMAT,
    LAW_ENFORCEMENT,
    ANIMAL_HAZARD,
    ROAD_CLOSURE,
    SMOKE_CHECK,
    WINTER_WEATHER,
    RESOURCE_ORDER,
    MISCELLANEOUS,
    MARINE_SAR,
    UNKNOWN,
}
