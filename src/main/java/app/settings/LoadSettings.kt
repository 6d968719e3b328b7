/*
 * Takes one snapshot of the app's preferences and decodes the string under
 * SettingsStore.prefsDataStore into AppSettings.
 */
package app.settings

import kotlinx.coroutines.flow.first

/**
 * Load the persisted settings, merged over the defaults (an absent or
 * malformed blob yields defaults).
 */
public suspend fun loadSettings(): AppSettings {
  // first() reads a single emission and stops collecting; appContext must already be set.
  val prefs = SettingsStore.appContext.dataStore.data.first()
  prefs[SettingsStore.prefsDataStore]?.let { blob ->
    // Null only on malformed persisted data — fall back to defaults rather
    // than crash.
    return runCatching {
        SettingsStore.json.decodeFromString(AppSettings.serializer(), blob)
      }.getOrNull() ?: AppSettings()
  }
  return AppSettings()
}
