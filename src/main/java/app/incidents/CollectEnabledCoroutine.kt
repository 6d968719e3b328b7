/*
 * Passes the Boolean straight to the snapshot store's setActiveOnTopCommitted, returning when that
 * call does.
 */
package app.incidents

internal suspend fun collectEnabled(owner: IncidentsViewModel, value: Boolean) {
    owner.snapshotStore.setActiveOnTopCommitted(value)
}
