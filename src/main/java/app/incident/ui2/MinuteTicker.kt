package app.incident.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun MinuteTicker(
    relativeTimeUpdateState: MutableState<Long>
) {
    delay(60000L) // Wait one minute before the first update
    while (true) {
        // This stores whole minutes since the epoch, for example 125_000 ms gives 2. The value
        // only changes when a minute boundary has passed.
        relativeTimeUpdateState.value = System.currentTimeMillis() / 60000
        delay(60000L)
    }
}
