package app.map

/** The health of the aircraft feed as the map's status line shows it. */
sealed interface AircraftStatus

/** Nothing fetched yet. */
data object DefaultStatus : AircraftStatus

data object OkStatus : AircraftStatus

/** The feed says it is only partly reporting. */
data object DegradedStatus : AircraftStatus

/** No fetch succeeded lately; [since] is the last successful fetch in epoch ms, if any. */
data class OfflineStatus(val since: Long?) : AircraftStatus
