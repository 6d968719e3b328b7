/*
 * Resets status to the default, then refreshes aircraft repeatedly, waiting the view model's
 * interval after each refresh, until the scope is inactive.
 */
package app.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun refreshLoop(scope: CoroutineScope,
    viewModel: AircraftViewModel) {

    viewModel.status.value = DefaultStatus
    while (scope.isActive) {
        viewModel.refreshAircraft()
        delay(viewModel.refreshIntervalMs)
    }
}
