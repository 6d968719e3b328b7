package app.modifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

internal suspend fun <R> CoroutineScope.latestTransform(
    transform: (CoroutineScope) -> Any?,
    latest: AtomicReference<LatestEntry?>,
    action: suspend (Any?) -> R
): R {
    // The new entry replaces the previous one, whose job is cancelled and awaited first.
    val next = LatestEntry(this.coroutineContext.job, transform(this))
    val previous = latest.getAndSet(next)
    if (previous != null) {
        previous.job.cancel()
        // Joining means the previous caller's job has completed before this action starts.
        previous.job.join()
    }
    return try {
        action(next.value)
    } finally {
        // Atomically unset job if there is not a new one before this completes
        latest.compareAndSet(next, null)
    }
}
