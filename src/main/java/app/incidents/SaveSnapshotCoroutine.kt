package app.incidents

import app.model.IncidentResponse
import java.io.File

internal fun saveSnapshot(owner: IncidentsViewModel, response: IncidentResponse) {
    // Serialization or write failures are swallowed; the existing cache stays as it is.
    runCatching {
        // The fingerprint is the full JSON text, compared verbatim with the last one saved.
        val fingerprint = owner.json.encodeToString(IncidentResponse.serializer(), response)
        val now = System.currentTimeMillis()
        // Unchanged content is rewritten at most once every 60s.
        if (fingerprint == owner.selectedUuid && now - owner.lastUpdateMillis < 60_000L) return

        // The first line carries the save time in epoch millis.
        val stamped = "$now\n$fingerprint"
        // Write to a sibling temp file, then swap it in.
        val target = owner.incidentsFile
        val temp = File(target.parentFile, "${target.name}.tmp")
        temp.writeText(stamped)
        temp.renameTo(target)
        // Set only after the write, so an exception leaves throttling state untouched.
        owner.selectedUuid = fingerprint
        owner.lastUpdateMillis = now
    }
}
