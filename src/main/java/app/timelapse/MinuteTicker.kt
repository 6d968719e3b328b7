package app.timelapse

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Store the current minute in [minuteState] once a minute until [resultState] holds a value.
 */
@Suppress("unused")
private suspend fun tickMinutes(resultState: MutableState<*>, minuteState: MutableState<Long>) {
    // Checked before each store, so it stops within a minute of a result arriving. Cancellation
    // ends it at delay.
    while (resultState.value == null) {
        minuteState.value = System.currentTimeMillis() / 60_000
        delay(60_000)
    }
}
