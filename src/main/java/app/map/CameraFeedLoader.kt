/*
 * Loads the camera list from a remote JSON feed and stores the full list in the view model. It
 * then keeps only the cameras inside the boundary and groups them into sites, which it publishes
 * as cameraSites. It must be called from a coroutine. Any fetch or decode failure returns early
 * and leaves both states unchanged.
 */
package app.map

import app.remote.fetchJson
import com.ralmevan.angelesintel.data.model.CamerasFeed

class CameraFeedLoader(private val viewModel: AircraftViewModel) {

    suspend fun load() {
        val raw = runCatching {
            viewModel.api.fetchJson(
                "https://feeds.example/anf/cameras.json"
            ) { viewModel.api.json.decodeFromString(CamerasFeed.serializer(), it) }
        }.getOrNull()?.cameras ?: return

        // The full list, including out-of-bounds cameras, is stored before filtering.
        viewModel.allCameras.value = raw

        val inBounds = raw.filter { cam ->
            viewModel.boundary.contains(cam.lat, cam.lon)
        }

        // Cameras sharing the exact same coordinates are shown as one site
        val grouped = inBounds.groupBy { cam -> cam.lat to cam.lon }
        val result = grouped.map { (point, group) ->
            val cams = group.sortedBy { it.displayName }
            val baseName = if (cams.size > 1) {
                // Example: "Ridge 2" and "Ridge 1" sort to "Ridge 1", and the trailing space and
                // digits are removed, giving the site name "Ridge".
                cams.first().displayName.replace(Regex("\\s+\\d+$"), "")
            } else {
                cams.first().displayName
            }
            CameraSite(baseName, point.first, point.second, cams)
        }

        viewModel.cameraSites.value = result
    }

}
