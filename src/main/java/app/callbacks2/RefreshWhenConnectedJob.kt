/*
 * Runs a push sync only when the AppSettings held in the state have push enabled. The cast throws
 * if the state holds anything else.
 */
package app.callbacks2

import androidx.compose.runtime.MutableState
import app.settings.AppSettings
import push.PushManager
import kotlinx.coroutines.CoroutineScope

internal class RefreshWhenConnectedJob(private val viewModel: MutableState<Any?>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val settings = viewModel.value as AppSettings
        if (settings.push.isEnabled()) PushManager.runSync()
    }
}
