package app.incidents

import app.model.IncidentResponse

/**
 * Reads the snapshot saveSnapshot wrote: the save time in epoch millis, a newline, then the feed
 * JSON. A missing, unreadable or malformed file gives null.
 */
internal fun readSnapshot(owner: IncidentsViewModel): Pair<Long, IncidentResponse>? = runCatching {
    val text = owner.incidentsFile.takeIf { it.exists() }?.readText() ?: return null
    val savedAt = text.substringBefore('\n').trim().toLong()
    savedAt to owner.json.decodeFromString(IncidentResponse.serializer(), text.substringAfter('\n'))
}.getOrNull()
