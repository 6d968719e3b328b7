package app.state

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Clears [state] when its effect leaves the composition; [kind] names which effect it was. */
class StateDisposable(private val state: MutableState<*>, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = null
    }
}
