/*
 * Edits the snapshot store with a KeyField holding the string, second argument 0.
 */
package app.incidents

import app.settings.SettingsRepository as SettingsUpdate

suspend fun setKey(owner: IncidentsViewModel, value: String) {
    owner.snapshotStore.edit(SettingsUpdate.KeyField(value, 0))
}
