package app.timelapse

import app.remote.ResponseParser
import kotlinx.coroutines.CoroutineScope

class FetchCamerasCoroutine(val viewModel: CameraViewModel) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Any failure in fetching or parsing leaves an empty list instead of throwing.
        viewModel.camerasState.value = runCatching {
            val url = "https://archive.example/anf/cameras.json"
            viewModel.cameraClient.fetchJson(url, ResponseParser(viewModel.cameraClient)).cameras
        }.getOrElse {
            emptyList()
        }
    }
}
