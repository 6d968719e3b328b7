/*
 * A route postmile with coordinates, plus alias getters and the MileMarker type alias.
 */
package app.map

data class MilePost(
    val id: String,
    val route: String,
    val postmile: Double,
    val lat: Double,
    val lon: Double,
) {
    val mile: Double get() = postmile
    val latitude: Double get() = lat
    val longitude: Double get() = lon
}

typealias MileMarker = MilePost
