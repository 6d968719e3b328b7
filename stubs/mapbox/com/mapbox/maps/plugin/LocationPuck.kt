// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin

/** How the user's location is drawn. */
sealed class LocationPuck

/** A flat puck; [bearingEnabled] says whether it shows the heading. */
data class LocationPuck2D(val bearingEnabled: Boolean = false) : LocationPuck()
