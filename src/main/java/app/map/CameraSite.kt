/*
 * Groups cameras at one named geographic position; latitude and longitude simply return lat and
 * lon.
 */
package app.map

import app.model.Camera as CameraMarkerInfo

data class CameraSite(
    val name: String,
    val lat: Double,
    val lon: Double,
    val cameras: List<CameraMarkerInfo>,
) {
    val latitude: Double get() = lat
    val longitude: Double get() = lon
}
