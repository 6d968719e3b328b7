package app.lazylist

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import app.settings.SettingsStore
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import push.PushManager
import push.PushPrefs

/**
 * The notification settings page under the NotificationSettingsScreen name its callers use. The
 * lowered pieces of the page hold its state in MutableStates and reach it through the setters
 * below; syncNotificationState is the page's own save-and-sync with those states passed in.
 */
object NotificationSettingsScreen {
    @JvmField val timeFormatter: DateTimeFormatter = TimeFormatter

    @Composable fun NotificationSettingsContent() = app.lazylist.NotificationSettingsContent()

    /** SwitchRow in the lowered form (composer and changed flags last), as its restart lambda calls it. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun SwitchRow(
        title: String, subtitle: String, checked: Boolean, icon: ImageVector?, onCheckedChange: (Boolean) -> Unit,
        composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = { app.lazylist.SwitchRow(title, subtitle, checked, icon, onCheckedChange) }
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }

    @JvmStatic fun openAppNotificationSettings(context: Context) = openNotificationSettings(context)

    @JvmStatic fun setDialogVisible(state: MutableState<*>, visible: Boolean) = set(state, visible)
    @JvmStatic fun setPickerVisible(state: MutableState<*>, visible: Boolean) = set(state, visible)
    @JvmStatic fun setPermissionGranted(state: MutableState<*>, granted: Boolean) = set(state, granted)

    /** Saves [updated], then re-syncs; a failed sync keeps [previous] for Retry and shows the prompt. */
    fun syncNotificationState(
        scope: CoroutineScope,
        pendingSync: MutableState<*>,
        showSyncFailed: MutableState<*>,
        previous: PushPrefs,
        updated: PushPrefs,
    ) {
        SettingsStore.update { it.copy(push = updated) }
        PushManager.ensureChannels()
        scope.launch {
            if (!PushManager.runSync()) {
                set(pendingSync, previous)
                set(showSyncFailed, true)
            }
        }
    }

    /**
     * The page's onNotificationsToggled with its states passed in: a change that turns on more
     * alerts without the notification permission is kept in [pendingChange] while the permission is
     * asked for (API 33+), or shows the enable-in-settings prompt; any other change is saved and
     * synced.
     */
    fun onNotificationsToggled(
        previous: PushPrefs,
        launcher: ActivityResultLauncher<String>,
        pendingChange: MutableState<*>,
        showEnableInSettings: MutableState<*>,
        scope: CoroutineScope,
        pendingSync: MutableState<*>,
        showSyncFailed: MutableState<*>,
        updated: PushPrefs,
    ) {
        if (updated.hasAnyEnabled() &&
            (updated.tones.size > previous.tones.size || updated.lightning && !previous.lightning) &&
            !PushManager.canNotify()
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                set(pendingChange, updated)
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                set(showEnableInSettings, true)
            }
            return
        }
        syncNotificationState(scope, pendingSync, showSyncFailed, previous, updated)
    }

    @Suppress("UNCHECKED_CAST")
    private fun set(state: MutableState<*>, value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}
