// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common

/** A pending operation or a subscription that can be cancelled. */
fun interface Cancelable {
    fun cancel()
}
