package app.draw

import app.model.IncidentSection
import app.model.Time
import app.model.UnitEta
import app.model.Why

/**
 * Defaults give an empty state: no uuid, rows or time.
 */
data class EtaState(
	val uuid: String? = null,
	val rows: Map<String, UnitEta> = mapOf(),
	val asked: Set<String> = setOf(),
	val nearest: Int? = null,
	val at: Long = 0,
) {
	/** When the rows were last calculated, epoch millis; 0 before any answer. */
	val updatedAt: Long get() = at

	/**
	 * The ETA cell of the unit [code]: the drive time (approximate when the unit is off the road
	 * network) with the station it starts from, or why there is none; null before it was asked.
	 */
	fun cell(code: String): IncidentSection? {
		val row = rows[code.trim().uppercase()] ?: return null
		val seconds = row.etaSec ?: return Why(
			when (row.reason) {
				"no_position" -> "No position"
				"no_incident_position" -> "No incident position"
				else -> row.reason ?: "No ETA"
			}
		)
		val minutes = Math.ceil(seconds / 60.0).toLong()
		val text = if (minutes < 60) "$minutes min" else "${minutes / 60} hr ${minutes % 60} min"
		return Time(text, row.offNetwork, row.station ?: row.source.orEmpty())
	}
}
