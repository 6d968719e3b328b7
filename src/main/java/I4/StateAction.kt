package I4

import androidx.compose.runtime.MutableState
import app.lazylist.NotificationSettingsScreen
import app.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope
import push.PushPrefs

/**
 * Cancel Changes in the notification settings' sync-failed prompt (SettingsFooterContent, kind 2,
 * the only kind built): closes the prompt, drops the pending change and saves and syncs [prefs],
 * the alert settings from before the change that failed to sync.
 */
class StateAction(
    private val scope: CoroutineScope,
    private val showSyncFailed: MutableState<Any?>,
    private val pendingSync: MutableState<Any?>,
    private val prefs: PushPrefs,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        showSyncFailed.value = false
        pendingSync.value = null
        NotificationSettingsScreen.syncNotificationState(scope, pendingSync, showSyncFailed, SettingsStore.getSettings().push, prefs)
    }
}
