/*
 * IncidentSection holding a text, an approximate flag and a from string.
 */
package app.model

data class Time(val text: String, val approximate: Boolean, val from: String) : IncidentSection
