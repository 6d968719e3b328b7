/*
 * A dispose result that removes the observer from the Lifecycle, then calls applyLifecycleState
 * with its held ref, flag, view model and false.
 */
package app.map

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

class ReleaseTask(
    private val store: Lifecycle,
    private val key: LifecycleStateObserver,
    private val ref: kotlin.jvm.internal.Ref.BooleanRef,
    private val flag: Boolean,
    private val callback: AircraftViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        store.removeObserver(key)
        applyLifecycleState(ref, flag, callback, false)
    }
}
