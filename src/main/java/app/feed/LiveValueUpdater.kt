package app.feed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Polls [read] every 100 ms and publishes each non-null result into [state]; never returns. */
internal suspend fun <A, B> updateLiveValue(
    read: () -> Pair<A, B>?,
    state: MutableState<Pair<A, B>?>,
): Nothing {
    while (true) {
        // A null read keeps the previous value instead of clearing it.
        read()?.let { state.value = it }
        delay(100)
    }
}
