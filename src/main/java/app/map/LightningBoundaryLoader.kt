/*
 * Loads mile posts, keeps those inside the view model's boundary, caches them process-wide and
 * publishes them to the flow.
 */
package app.map

import android.app.Application
import app.boundary.BoundaryData
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun loadLightningBoundary(
    resultFlow: MutableStateFlow<List<MilePost>?>,
    application: Application,
    viewModel: AircraftViewModel,
) {
    val boundary = viewModel.boundary
    // Double-checked: the cache is read again under the lock so concurrent callers load and filter
    // only once.
    val pts = MilePostLoader.cache ?: synchronized(MilePostLoader) {
        MilePostLoader.cache ?: MilePostLoader.loadMilePosts(application)
            .filter { BoundaryData.contains(boundary, it.lat, it.lon) }
            .also { MilePostLoader.cache = it }
    }
    resultFlow.value = pts
}
