/*
 * Keeps the feed fresh by repeating one refresh step every 20 seconds. With no dates known, the
 * step relaunches the manifest fetch; otherwise it silently reloads the selected date. Before each
 * wait it stores the time of the next refresh in uiState, and it stops once the passed scope is no
 * longer active.
 */
package app.feed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Refreshes the feed every 20 seconds while the scope is active.
class RecordingsPollingCoroutine(private val owner: PlaybackViewModel) {
    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        owner.uiState.value.let { state ->
            if (state.dates.isEmpty()) owner.viewModelScope.launch { FetchManifestCoroutine(owner).run(this) }
            else state.selectedDate?.let { owner.loadFeed(it, silent = true) }
        }
        while (true) {
            owner.uiState.update { it.copy(nextRefreshAt = System.currentTimeMillis() + 20000L) }
            delay(20000L)
            if (!scope.isActive) return
            owner.uiState.value.let { state ->
                if (state.dates.isEmpty()) owner.viewModelScope.launch { FetchManifestCoroutine(owner).run(this) }
                else state.selectedDate?.let { owner.loadFeed(it, silent = true) }
            }
        }
    }
}
