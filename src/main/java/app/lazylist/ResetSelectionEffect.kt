package app.lazylist

import androidx.compose.runtime.MutableState
import push.PushManager
import push.PushPrefs
import kotlinx.coroutines.CoroutineScope

class ResetSelectionEffect(
    private val prefs: PushPrefs,
    private val selectionState: MutableState<Any?>,
    private val flagState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Without push support, the selection holds prefs itself and flagState becomes true;
     * otherwise the selection is cleared.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!PushManager.isAvailable()) {
            selectionState.value = prefs
            flagState.value = true
        } else selectionState.value = null
    }
}
