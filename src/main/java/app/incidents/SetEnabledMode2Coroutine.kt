/*
 * Edits the snapshot store with a BooleanField built from 2 and the value.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setEnabledMode2(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.edit(SettingsUpdate.BooleanField(2, value))
}
