/*
 * Edits the snapshot store with a BooleanField built from 4 and the value.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setEnabledMode4(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.edit(SettingsUpdate.BooleanField(4, value))
}
