package app.prefs

import app.settings.SettingsStore

/** The General section's rows: each kind saves the value its row picked into one setting. */
class SettingUpdaters(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = SettingsStore.update {
        when (kind) {
            12 -> it.copy(startupView = value as String)
            13 -> it.copy(showResourcesBanner = value as Boolean)
            // The row shows the warning being on, the setting stores it being hidden.
            14 -> it.copy(hideNotificationsWarning = !(value as Boolean))
            15 -> it.copy(handedness = value as String)
            16 -> it.copy(nightMode = value as String)
            17 -> it.copy(syncMap = value as Boolean)
            18 -> it.copy(fadeOld = value as Boolean)
            19 -> it.copy(keepAwake = value as Boolean)
            20 -> it.copy(showAllAircraft = value as Boolean)
            else -> it.copy(showFireWeather = value as Boolean)
        }
    }
}
