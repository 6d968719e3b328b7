package app.feed

import kotlinx.coroutines.CoroutineScope

class LoadDateCoroutine(
    private val owner: PlaybackViewModel,
    private val date: String,
) {
    /**
     * Loads without reset, unlike the polling refresh, which passes silent = true.
     */
    suspend fun run(scope: CoroutineScope) { owner.loadFeed(date, silent = false) }
}
