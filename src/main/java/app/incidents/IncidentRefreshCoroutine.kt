package app.incidents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Copies the stored "active on top" setting into the UI state. */
class IncidentRefreshCoroutine(private val viewModel: IncidentsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.update {
            // Takes only the first value of the setting; later changes are not applied here.
            it.copy(activeOnTop = viewModel.snapshotStore.activeOnTop.first())
        }
    }
}
