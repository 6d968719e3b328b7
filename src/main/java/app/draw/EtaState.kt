package app.draw

import app.model.UnitEta

/**
 * Defaults give an empty state: no uuid, rows or time.
 */
data class EtaState(
	val uuid: String? = null,
	val rows: Map<String, UnitEta> = mapOf(),
	val asked: Set<String> = setOf(),
	val nearest: Int? = null,
	val at: Long = 0,
)
