package push

import app.settings.SettingsStore

/** Stores the new device token and re-syncs when any alert is on. */
internal suspend fun registerToken(token: String) {
    PushManager.deviceToken.value = token
    // The token is stored even with no alerts, so a later sync can use it.
    if (SettingsStore.current().push.hasAlerts) PushManager.runSync()
}
