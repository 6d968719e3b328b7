/*
 * Tags a map marker with an aircraft hex string; equality compares hex.
 */
package app.map

data class Aircraft(val hex: String) : MapMarkerTag
