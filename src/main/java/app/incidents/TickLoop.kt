/*
 * Writes the wall-clock time into a Compose long state every second, after an initial one-second
 * wait, until its coroutine is cancelled.
 */
package app.incidents

import androidx.compose.runtime.MutableLongState as LongState
import kotlinx.coroutines.delay

class TickLoop(private val timeSink: LongState) {
    suspend fun run() {
        delay(1000L)
        while (true) {
            timeSink.longValue = System.currentTimeMillis()
            delay(1000L)
        }
    }
}
