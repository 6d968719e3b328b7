/*
 * Edits the snapshot store with a BooleanField built from 1 and the value.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setEnabledMode1(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.edit(SettingsUpdate.BooleanField(1, value))
}
