/*
 * Clears the chart's touch state two seconds after starting, unless the job is cancelled first.
 */
package app.map

import kotlinx.coroutines.delay

internal suspend fun delayedReset(state: PinState) {

    delay(2_000L)
    state.time = null
    state.showing = false
}
