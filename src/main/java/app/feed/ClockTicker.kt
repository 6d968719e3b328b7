package app.feed

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** Once a second stores the current time in [nowMs] and calls [onTick]; never returns. */
internal suspend fun tickClock(
    onTick: () -> Unit,
    nowMs: MutableLongState,
): Nothing {
    // The first tick comes one second after start, not immediately.
    delay(1000)
    while (true) {
        nowMs.longValue = System.currentTimeMillis()
        onTick()
        delay(1000)
    }
}
