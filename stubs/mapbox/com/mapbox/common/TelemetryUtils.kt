// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common

/** Keeps the switch for Mapbox's telemetry events; the stand-in sends no events either way. */
object TelemetryUtils {
    var eventsCollectionEnabled: Boolean = true
        private set

    /** Sets the switch and hands the new state to [callback]. */
    @JvmStatic
    fun setEventsCollectionState(enabled: Boolean, callback: (Boolean) -> Unit) {
        eventsCollectionEnabled = enabled
        callback(enabled)
    }
}
