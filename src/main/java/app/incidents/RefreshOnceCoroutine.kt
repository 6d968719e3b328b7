/*
 * Suspends while IncidentsViewModel.restoreSnapshot runs against the given owner; nothing else
 * happens.
 */
package app.incidents

suspend fun refreshOnce(owner: IncidentsViewModel) {
    IncidentsViewModel.restoreSnapshot(owner)
}
