/*
 * Collects each filters value from the snapshot store's updates flow and copies it into the view
 * model's state, suspending until collection ends or is cancelled.
 */
package app.incidents

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Collects store updates, with a flag marking the first emission. */
class IncidentCollectCoroutine(private val viewModel: IncidentsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isFirst = Ref.BooleanRef()
        isFirst.element = true
        viewModel.snapshotStore.updates.collect { filters ->
            viewModel.state.update { it.copy(filters = filters) }
            isFirst.element = false
        }
    }
}
