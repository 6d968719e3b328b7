/*
 * Loads one incident's recordings into the playback view model's state. It turns the incident's
 * recorded date into day names in a fixed zone, fetches the days concurrently in scope, and keeps
 * recordings that are listed on the incident or tagged with its id. The result is written only if
 * the state still belongs to this incident. If something is playing and the key order changed,
 * newer unqueued recordings are appended to the controller.
 */
package app.incident.ui2

import app.model.IncidentRecord
import app.model.TimestampParser
import app.auth.AgencyAuth
import app.feed.OrderComparator as RecordingComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

class LoadRecordingsCoroutine(private val scope: CoroutineScope, private val request: IncidentRecord, private val repository: PlaybackViewModel) {
    suspend fun run() {
        val keysWanted = (request.recordingKeys ?: emptyList())
        .mapNotNull { it.trim().takeIf(String::isNotEmpty) }
        .toSet()
        // Ids are compared trimmed and upper-cased in Locale.ROOT, so a tag differing only in case
        // or spacing still matches.
        val wantedUuid = request.uuid.trim().uppercase(Locale.ROOT)

        val appZone = ZoneId.of("America/Los_Angeles")
        val today = ZonedDateTime.now(appZone).toLocalDate()
        val startDate = TimestampParser.parseInstant(request.recordedAt)
            ?.atZone(appZone)
            ?.toLocalDate()
            ?: today

        val rawNames = if (startDate.isAfter(today)) {
            // Future-dated → today.
            listOf(today.format(PlaybackViewModel.DATE_FORMAT))
        } else {
            // Every day from the start date through today; past a week, keep the first day and the last 6.
            val raw = generateSequence(startDate) { it.plusDays(1) }
                        .takeWhile { !it.isAfter(today) }
                        .map { it.format(PlaybackViewModel.DATE_FORMAT) }
                        .toList()
            // Example: a start ten days back gives 11 names, which are cut to the first day plus
            // the last six, for 7 fetches.
            if (raw.size > 7) listOf(raw.first()) + raw.takeLast(6) else raw
        }

// Fetch each day in parallel
        val days = rawNames.map { date ->
            scope.async { RecordingFetchCoroutine(repository, date).run() }
        }.awaitAll().flatten()

// Keep recordings listed on the incident or tagged with its id
        val filtered = days
                        .filter { rec ->
                            rec.key in keysWanted ||
                                    rec.inciId?.trim()?.uppercase(Locale.ROOT) == wantedUuid
                        }
                        .filter { rec ->
                            AgencyAuth.verifiedState.value || "Admin Net" !in rec.channel
                        }
                        .distinctBy { it.key }
                        .sortedWith(RecordingComparator(3))

        repository.released = false
        val ns = repository.stateFlow
        // If another incident was selected during the fetch, the result is dropped rather than
        // written over the newer state.
        if (ns.value.uuid != request.uuid) return
        val previousList = ns.value.list
        ns.update { it.copy(list = filtered, loaded = true) }

        if (ns.value.playingKey != null) {
            val oldKeys = previousList.map { it.key }
            val newKeys = filtered.map { it.key }
            if (newKeys != oldKeys) {
                val ctrl = repository.controller
                if (ctrl != null) {
                    // Queue ids carry an "inc:" prefix, which is stripped so they compare with
                    // recording keys.
                    val queuedKeys = (0 until ctrl.mediaItemCount).mapTo(mutableSetOf()) { i ->
                        ctrl.getMediaItemAt(i).mediaId.removePrefix("inc:")
                    }

                    // Only recordings newer than the old list's first item and missing from the
                    // queue are appended, in RecordingComparator(2) order.
                    val keepThroughTime = previousList.firstOrNull()?.recordedAt
                    if (keepThroughTime != null) {
                        ns.value.filteredList
                            .filter { it.key !in queuedKeys && it.recordedAt > keepThroughTime }
                            .sortedWith(RecordingComparator(2))
                            .forEach { ctrl.addMediaItem(repository.buildMediaItem(it)) }
                    }
                }
            }
        }
    }
}
