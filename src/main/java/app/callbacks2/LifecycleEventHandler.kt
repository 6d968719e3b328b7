package app.callbacks2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.remote.UnitsRepository

/** A lifecycle-event observer whose reaction depends on kind. */
class LifecycleEventHandler(
    val kind: Int,
    val target: Any,
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            // The state is read from the lifecycle, not from the event, so the refresh job only
            // runs while the lifecycle is at least STARTED.
            0 -> (target as Lifecycle).let { lifecycle ->
                UnitsRepository.active =
                    lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                UnitsRepository.syncRefreshJob()
            }
            // Kind 1 forwards the event. The libraries' own lifecycle observers that R8 merged
            // into this class (their hosts and back stacks) are left to the libraries.
            else -> (target as (Any?) -> Any?).invoke(event)
        }
    }
}
