/*
 * Edits the snapshot store with a BooleanField built from 3 and the value.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setEnabledMode3(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.edit(SettingsUpdate.BooleanField(3, value))
}
