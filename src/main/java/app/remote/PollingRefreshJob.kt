/*
 * Polls the units feed once a minute until the calling coroutine's scope is cancelled.
 */
package app.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollUnits() {
        while (isActive) {
            UnitsRepository.refreshUnits()
            delay(60_000)
        }
    }
