/*
 * Tags a lightning marker; either coordinate may be null.
 */
package app.map

data class Lightning(val lat: Double?, val lon: Double?) : MapMarkerTag
