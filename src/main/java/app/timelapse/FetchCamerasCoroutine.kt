package app.timelapse

import com.ralmevan.angelesintel.data.model.CamerasFeed
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class FetchCamerasCoroutine(val viewModel: CameraViewModel) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Any failure in fetching or parsing leaves an empty list instead of throwing; cancellation still propagates.
        viewModel.camerasState.value = runCatching {
            val url = "https://archive.example/anf/cameras.json"
            viewModel.cameraClient.fetchJson(url) { viewModel.cameraClient.json.decodeFromString(CamerasFeed.serializer(), it) }.cameras ?: emptyList()
        }.getOrElse {
            if (it is CancellationException) throw it
            emptyList()
        }
    }
}
