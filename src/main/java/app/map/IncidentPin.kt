/*
 * Describes one incident marker's position, color, label and opacity; latitude and longitude
 * return lat and lon, and IncidentFocus names the same type.
 */
package app.map

data class IncidentPin(
    val uuid: String,
    val lat: Double,
    val lon: Double,
    val color: Int,
    val label: String,
    val opacity: Double,
    val keepsLabel: Boolean,
) {
    val latitude: Double get() = lat
    val longitude: Double get() = lon
}

typealias IncidentFocus = IncidentPin
