/*
 * Fetches photo data for one aircraft hex on the IO dispatcher and caches the result in the view
 * model. A failed request changes nothing, so a later call can try again. A successful one records
 * the fetch time and stores either a photo or null under the hex.
 */
package app.map

import app.remote.JsonDecoder
import app.remote.fetchJson
import app.model.PlanespottersResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlanePhotoFetcher(private val viewModel: AircraftViewModel, private val hex: String) {

    suspend fun fetch() {
        val url = "https://api.planespotters.net/pub/photos/hex/$hex"
        val result = runCatching {
            withContext(Dispatchers.IO) {
                viewModel.photoApi.fetchJson(url) { JsonDecoder(viewModel.photoApi, 2)(it) as PlanespottersResponse }
            }
        }.getOrNull()
        if (result != null) {
            val photo = result.photos?.firstOrNull()
            val src = (photo?.thumbnailLarge ?: photo?.thumbnail)?.src
            val link = photo?.link
            // The image and the link must both be https URLs; otherwise null is stored, which
            // marks the hex as fetched but without a photo.
            val aircraftPhoto = if (photo != null && src != null && src.startsWith("https://") && link != null && link.startsWith("https://")) {
                AircraftPhoto(src, link, photo.photographer ?: "")
            } else {
                null
            }
            viewModel.lastFetchByKey[hex] = System.currentTimeMillis()
            // A new map is assigned rather than changing the old one, so the State sees a new
            // value and its readers recompose.
            viewModel.statusMap.value = viewModel.statusMap.value + (hex to aircraftPhoto)
        }
    }

}
