package app.incidents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/** Polls the feed every 20s while the session scope is active. */
suspend fun pollSession(owner: IncidentsViewModel, session: CoroutineScope) {
    // A session already inactive skips even the first fetch.
    if (!session.isActive) return
    owner.fetchFeed()
    while (true) {
        // Publish the next poll time before sleeping.
        owner.state.update { it.copy(nextRefreshAt = System.currentTimeMillis() + 20_000L) }
        delay(20_000L)
        // Rechecked after waking so an ended session triggers no further fetch.
        if (!session.isActive) return
        owner.fetchFeed()
    }
}
