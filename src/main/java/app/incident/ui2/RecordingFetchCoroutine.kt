package app.incident.ui2

import app.model.Recording

// Loads the recordings of one day.
class RecordingFetchCoroutine(private val repository: PlaybackViewModel, private val recordingId: String) {
    /**
     * Callers pass a date formatted with DATE_FORMAT as recordingId.
     */
    suspend fun run(): List<Recording> = repository.loadEvents(recordingId)
}
