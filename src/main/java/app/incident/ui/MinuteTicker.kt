package app.incident.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

// Publishes the current minute (epoch millis / 60000) right after each minute boundary.
internal suspend fun minuteTicker(timeState: MutableLongState) {
    while (true) {
        val minuteMs = 60_000L
        // Waits out the remainder of the current minute, e.g. 45,300 ms in means waiting 14,700
        // ms.
        val msUntilNextMinute = minuteMs - (System.currentTimeMillis() % minuteMs)
        delay(msUntilNextMinute)
        // The clock is read again after the delay because the delay can run late.
        val currentMinute = System.currentTimeMillis() / 60_000
        timeState.longValue = currentMinute
    }
}
