/*
 * Function object used during map setup, with its behaviour picked by kind. Kind 0 takes a
 * permission result map: if any entry is granted it sets up the location puck, and otherwise it
 * posts a title and message pair into locationUnavailable. Any other kind takes a MilePost, makes
 * sure the mile marker feed is on, clears toggleLayer and moves the camera to the post at zoom 14.
 */
package app.map

import androidx.compose.runtime.MutableState
import app.settings.AppSettings

class MapSetupLambda(
    private val viewModel: AircraftMapController,
    private val locationUnavailable: MutableState<Any?>,
    private val toggleLayer: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {

            0 -> {
                val results = p1 as Map<*, *>
                // One granted permission is enough. An empty map counts as none granted and posts
                // the message.
                if (results.values.any { it as Boolean }) {
                    (viewModel as AircraftMapController).setupLocationPuck(
                        SelectionCallback(
                            locationUnavailable,
                            toggleLayer,
                            1
                        )
                    )
                } else (locationUnavailable as MutableState<Any?>).value = Pair(
                    "Location Off",
                    "Allow location for Skyline Scout in Settings to center the map on you"
                )
            }

            else -> {
                val post = p1 as MilePost
                // In this branch the locationUnavailable state holds AppSettings. The feed is
                // toggled only when it is disabled, so a feed that is already on stays on.
                if (!FeedType.MILE_MARKERS.isEnabledIn(locationUnavailable.value as AppSettings)) FeedLayers.toggle(
                    FeedType.MILE_MARKERS
                )
                toggleLayer.value = null
                (viewModel as AircraftMapController).moveCamera(post.lat, post.lon, 14.0)
            }
        }
        return Unit
    }
}
