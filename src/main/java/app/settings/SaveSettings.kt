/*
 * Stores the given string under the settings key in one DataStore edit.
 */
package app.settings

import androidx.datastore.preferences.core.edit

/**
 * Persist the settings blob.
 */
public suspend fun saveSettings(json: String) {
  SettingsStore.appContext.dataStore.edit { it[SettingsStore.prefsDataStore] = json }
}
