// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common.location

/** A device location fix. */
data class Location(val latitude: Double, val longitude: Double, val timestamp: Long = 0L)

/** Receives the last known location, or null when there is none. */
fun interface GetLocationCallback {
    fun run(location: Location?)
}
