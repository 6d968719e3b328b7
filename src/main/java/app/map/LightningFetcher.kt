/*
 * Polls a lightning JSON feed once a minute on the IO dispatcher while the scope is active,
 * storing decoded strikes in the view model.
 */
package app.map

import app.model.LightningFeed
import app.remote.FetchJsonCoroutine
import app.remote.JsonDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun fetchLightningLoop(
    scope: CoroutineScope,
    viewModel: AircraftViewModel,
) {
    while (scope.isActive) {
        // Any fetch, decode or cast failure becomes null instead of ending the loop.
        val lf = runCatching {
            withContext(
                Dispatchers.IO,
                FetchJsonCoroutine(
                    viewModel.api,
                    "https://archive.example/anf/lightning.json",
                    { JsonDecoder(viewModel.api, 1)(it) as LightningFeed }
                )
            )
        }.getOrNull()
        // After a failure the previous strikes stay; a feed with null strikes clears them.
        if (lf != null) {
            viewModel.lightningStrikes.value = lf.strikes ?: emptyList()
        }
        kotlinx.coroutines.delay(60_000L)
    }
}
