package app.notifications

import androidx.compose.runtime.MutableState
import app.lazylist.NotificationSettingsScreen
import kotlinx.coroutines.CoroutineScope
import push.PushPrefs

/** The notification permission was granted: the change waiting for it is saved and synced. */
fun applyPushPrefs(
    scope: CoroutineScope,
    pendingSync: MutableState<Any?>,
    showSyncFailed: MutableState<Any?>,
    previous: PushPrefs,
    updated: PushPrefs,
) = NotificationSettingsScreen.syncNotificationState(scope, pendingSync, showSyncFailed, previous, updated)

/** The permission was refused: the prompt to allow notifications in Android's settings shows. */
fun onPushPermissionDenied(showEnableInSettings: MutableState<Any?>, show: Boolean) {
    showEnableInSettings.value = show
}
