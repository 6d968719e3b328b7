package app.callbacks2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.feedhost.FeedHost
import app.host.Host
import app.remote.UnitsRepository

/** A lifecycle-event observer whose reaction depends on kind. */
class LifecycleEventHandler(
    val kind: Int,
    val target: Any,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            // The state is read from the lifecycle, not from the event, so the refresh job only
            // runs while the lifecycle is at least STARTED.
            0 -> (target as Lifecycle).let { lifecycle ->
                UnitsRepository.active =
                    lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                UnitsRepository.syncRefreshJob()
            }
            @Suppress("UNCHECKED_CAST")
            1 -> (target as (Any?) -> Any?).invoke(event)
            2 -> (target as Host).let { host ->
                val registry = host.registry
                val active = registry.currentState.isAtLeast(Lifecycle.State.CREATED)
                // This parses as pendingDestroy || (active && ON_DESTROY). A pending destroy
                // forwards every event; otherwise only ON_DESTROY is forwarded, and only while the
                // registry is at least CREATED.
                if (host.pendingDestroy || active && event == Lifecycle.Event.ON_DESTROY) {
                    registry.handleLifecycleEvent(event)
                }
            }
            3 -> (target as NavController).let { navController ->
                navController.hostLifecycleState = event.targetState
                // The host state is always stored, but back-stack entries are only updated once a
                // graph is set.
                if (navController._graph != null) navController.backQueue.forEach { entry ->
                    entry.hostLifecycleState = event.targetState
                    entry.updateState()
                }
            }
            else -> (target as FeedHost).let { feedHost ->
                when (event) {
                    Lifecycle.Event.ON_START -> feedHost.started = true
                    Lifecycle.Event.ON_STOP -> feedHost.started = false
                    else -> Unit
                }
            }
        }
    }
}
