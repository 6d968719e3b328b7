/*
 * Fetches and parses the recordings manifest, publishes its dates newest first with the newest one
 * selected, and hands that date to owner.loadFeed. Loading and error state live only in
 * owner.uiState, which is cleared of any old error on entry. On an empty manifest or any failure
 * this code clears isLoading itself; otherwise clearing it is left to loadFeed.
 */
package app.feed

import app.model.RecordingManifest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FetchManifestCoroutine(private val owner: PlaybackViewModel) {
    suspend fun run(scope: CoroutineScope) {
        owner.uiState.update { it.copy(isLoading = true, errorMessage = null) }
        try {
            val manifest: RecordingManifest = owner.recordingRepository.fetch(
                "https://feed.example/index/manifest.json",
            ) { body -> owner.recordingRepository.parseManifest(body) }
            val dates = manifest.dates.sortedDescending()
            owner.uiState.update { it.copy(dates = dates, selectedDate = dates.firstOrNull()) }
            val date = dates.firstOrNull()
            if (date == null) {
                owner.uiState.update { it.copy(isLoading = false, errorMessage = "No recordings available yet") }
                return
            }
            owner.loadFeed(date, silent = false)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed and reported as a load
            // error by the catch-all below.
            throw e
        } catch (_: Exception) {
            owner.uiState.update {
                it.copy(isLoading = false, errorMessage = "Couldn't load the recordings feed. It will retry automatically")
            }
        }
    }
}
