/*
 * Once per second, hands the current epoch milliseconds to the time state and then asks the
 * repository to update status.
 */
package app.map

import P.j

// Trigger periodic refresh of dynamic data
class PeriodicRefresher(
    private val repository: AircraftViewModel,
    private val timeState: P.c0_2,
) {

    suspend fun refresh() {
        while (true) {
            kotlinx.coroutines.delay(1000)
            val now = System.currentTimeMillis()
            timeState.j(now)
            repository.updateStatus()
        }
    }
}
