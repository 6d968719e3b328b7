/*
 * Edits the snapshot store by invoking MultiLambda(4, value) on the value that edit supplies.
 */
package app.incidents

import app.callbacks2.MultiLambda
import app.model.TimeRange as IncidentRequest

suspend fun sendRequest(owner: IncidentsViewModel, value: IncidentRequest) {
    owner.snapshotStore.edit { MultiLambda(4, value)(it) }
}
