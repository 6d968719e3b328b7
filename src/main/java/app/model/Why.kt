/*
 * IncidentSection that carries a single text string and nothing else.
 */
package app.model

data class Why(val text: String) : IncidentSection
