/*
 * Edits the snapshot store with a BooleanField built from 0 and the value.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setEnabledMode0(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.edit(SettingsUpdate.BooleanField(0, value))
}
