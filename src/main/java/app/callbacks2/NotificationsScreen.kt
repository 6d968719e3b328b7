package app.callbacks2

import androidx.compose.runtime.Composable
import app.lazylist.NotificationSettingsScreen

/** The notifications destination: the notification settings page, as ComposableRoute(1) draws it. */
@Composable
fun NotificationsScreen() = NotificationSettingsScreen.NotificationSettingsContent()
