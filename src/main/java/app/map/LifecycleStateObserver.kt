/*
 * Forwards every lifecycle event to setFlag with the shared done flag, the animate switch, the
 * view model, and whether the lifecycle is at least STARTED.
 */
package app.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class LifecycleStateObserver(private val lifecycleOwner: Lifecycle, private val doneFlag: Ref.BooleanRef, private val animate: Boolean, private val host: AircraftViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The state is read from the Lifecycle given at construction, not from the event source.
        setFlag(doneFlag, animate, host, lifecycleOwner.currentState.compareTo(Lifecycle.State.STARTED) >= 0)
    }
}
