package app.map

import app.model.ResultSet

/**
 * What a map shows besides incidents and strikes: the aircraft view model (aircraft, cameras,
 * mile markers, the pending target), the units snapshot, and whether units are drawn.
 */
data class MapConfig(val aircraft: AircraftViewModel, val units: ResultSet?, val showUnits: Boolean)
