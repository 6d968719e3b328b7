/*
 * Polls forever, creating a fresh client each round and writing an id to the shared state only the
 * first time it is seen. Cancelling during the delay ends the loop.
 */
package app.callbacks2

import androidx.compose.runtime.MutableState
import app.remote.ArchiveApi as LandmarkApi
import kotlinx.coroutines.delay

internal class RecentEntriesPoller(private val state: MutableState<Any?>) {
    suspend operator fun invoke() {
        val seen = LinkedHashSet<String>()
        // Every 30 minutes, publish each new non-blank id once
        while (true) {
            val client = LandmarkApi()
            val id = client.fetchSiteSettings() as String?
            if (id != null && !id.isBlank() && seen.add(id)) {
                state.value = id
            }
            delay(30 * 60_000L)
        }
    }
}
