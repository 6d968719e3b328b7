/*
 * Loops forever, calling onTick every second and onRefresh with the same source at most every 20
 * seconds. The first pass always refreshes, and the loop stops only when its coroutine is
 * cancelled.
 */
package app.incident.ui2

import app.model.Incident as Incident2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend inline fun CoroutineScope.PeriodicRefresh(
    source: Incident2,
    crossinline onTick: () -> Unit,
    crossinline onRefresh: (Incident2) -> Unit,
) {
    var lastCheckMillis = 0L
    // Ticks every second; refreshes at most once every 20 seconds
    while (true) {
        val now = System.currentTimeMillis()
        if (now - lastCheckMillis >= 20_000) {
            onRefresh.invoke(source)
            // The time is read after onRefresh returns, so a slow refresh pushes the next one
            // later.
            lastCheckMillis = System.currentTimeMillis()
        }
        onTick()
        delay(1000)
    }
}
