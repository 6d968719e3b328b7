package app.model

/** The 16 compass points in clockwise order from north, as [Camera.compassDirectionFrom] indexes them. */
enum class CompassDirection(val abbreviation: String) {
    NORTH("N"),
    NORTH_NORTHEAST("NNE"),
    NORTHEAST("NE"),
    EAST_NORTHEAST("ENE"),
    EAST("E"),
    EAST_SOUTHEAST("ESE"),
    SOUTHEAST("SE"),
    SOUTH_SOUTHEAST("SSE"),
    SOUTH("S"),
    SOUTH_SOUTHWEST("SSW"),
    SOUTHWEST("SW"),
    WEST_SOUTHWEST("WSW"),
    WEST("W"),
    WEST_NORTHWEST("WNW"),
    NORTHWEST("NW"),
    NORTH_NORTHWEST("NNW"),
}
