/*
 * A suspend function object that checks push availability once per call and either raises
 * flagState or nulls clearState; its scope argument is never read.
 */
package app.lazylist

import androidx.compose.runtime.MutableState
import push.PushManager
import kotlinx.coroutines.CoroutineScope

/**
 * Sets [flagState] when [PushManager.isAvailable] reports false, otherwise clears [clearState].
 */
class DelayedFlagSetter(
    private val flagState: MutableState<Boolean>,
    private val clearState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!PushManager.isAvailable()) {
            flagState.value = true
        } else {
            clearState.value = null
        }
    }
}
