package app.livestream

import app.livestream.StreamManager._pendingStates as pendingStates
import app.livestream.StreamManager.activeStreams
import app.livestream.StreamManager.pausedStreams
import kotlinx.coroutines.delay

// Derives which channels are active from their measured levels, holding each
// one for 1s after its last audible sample. Emits a new set only when
// membership changes.
suspend fun activeChannelsJob() {
    while (true) {
        delay(250L)

        // With no subscribers the hold state is discarded, so channels need fresh audible samples
        // once collection resumes.
        val newActives = if (pendingStates.subscriptionCount.value == 0) {
            // Nobody collects the active set: drop the hold state.
            pausedStreams.clear()
            emptySet<String>()
        } else {
            val now = System.currentTimeMillis()

            // Re-arm the hold for every audible channel (above about -30 dBFS).
            // A level sampled more than 500ms ago counts as silent.
            for ((url, entry) in activeStreams) {
                // Example: an audible sample at now=10000 holds the channel active until a poll at
                // 11000 or later.
                val live = now - entry.level.sampledAt <= 500L
                val rms = if (live) entry.level.rms else 0f
                if (rms > 0.03162f) {
                    pausedStreams[url] = now + 1000L
                }
            }
            // Drop state for channels that are gone.
            pausedStreams.keys.retainAll(activeStreams.keys)
            // The ACTIVE set: channels still inside their hold window.
            pausedStreams.entries
                .filter { now < it.value }
                .mapTo(LinkedHashSet()) { it.key }
        }

        // Set equality ignores order, so reordering alone never re-emits.
        if (newActives != pendingStates.value) pendingStates.value = newActives
    }
}
