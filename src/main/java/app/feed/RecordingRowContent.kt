/*
 * Renders a single lazy-list row for one of two lists, chosen by which secondary constructor built
 * the object. The private constructor stores everything untyped, so each public constructor fixes
 * what payload, lookup and extra hold, and invoke casts them back according to mode. Mode 0 shows
 * an incident card or a recording row with playback controls. Any other mode shows a roster unit
 * matched to its incident.
 */
package app.feed

import app.model.Incident
import app.model.ResultSet as IncidentDetailResponse
import app.model.RosterUnit
import app.model.Recording
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.incident.ui.RecordingMeta
import app.incident.ui2.renderTranscriptEntry as SettingsComponents
import app.ui.IncidentCard
import app.alerts.ui.AlertUiEncoder.IncidentRow as MapUiHelpers
import app.incident.ui.Divider

// Content of one lazy-list row: mode 0 renders a recordings feed item, any other mode a unit row.
class RecordingRowContent private constructor(
    val mode: Int,
    val onSelect: (Any?) -> Unit,
    val predicate: (Any?) -> Boolean,
    val items: List<Any?>,
    val payload: Any?,
    val lookup: Any?,
    val extra: Any?,
) {
    /**
     * Unit rows use mode 1: payload is the detail response, lookup is the incident map keyed by
     * unit code, and extra is the clock state.
     */
    constructor(
        units: ArrayList<Any?>,
        detail: IncidentDetailResponse,
        incidentsByUnit: Map<String, Incident>,
        onSelect: (Any?) -> Unit,
        predicate: (Any?) -> Boolean,
        now: MutableLongState,
    ) : this(1, onSelect, predicate, units, detail, incidentsByUnit, now)

    /**
     * Feed rows use mode 0: payload is onPlay, lookup is the UI state, and extra is the playback
     * toggle, so the slot order differs from the parameter order.
     */
    constructor(
        items: List<Any?>,
        onSelect: (Any?) -> Unit,
        predicate: (Any?) -> Boolean,
        state: RecordingsUiState,
        onPlay: (Recording) -> Unit,
        onTogglePlayback: () -> Unit,
    ) : this(0, onSelect, predicate, items, onPlay, state, onTogglePlayback)

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        if (mode == 0) {
            // An item that is not IncidentItem must be RecordingItem, or the cast below throws.
            val item = items[index] as SizedItem
            if (item is IncidentItem) {
                IncidentCard(
                    incident = item.incident,
                    onClick = { onSelect(item.incident) },
                    selected = predicate(item.incident),
                )
                Divider()
            } else {
                val record: Recording = (item as RecordingItem).recording
                val state = lookup as RecordingsUiState
                // Only the row whose key equals nowPlayingKey is shown as current, and the
                // playback toggle receives the same flag.
                val isCurrent = state.nowPlayingKey == record.key
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    @Suppress("UNCHECKED_CAST")
                    val onPlay = payload as (Recording) -> Unit
                    // The left part of the subtitle is the formatted recorded-at time, or empty
                    // when parseRecordedAt gives null, so the text can then start with the
                    // separator.
                    val listSize = record.parseRecordedAt()?.let { Recording.timeFormatter.format(it) } ?: ""
                    @Suppress("UNCHECKED_CAST")
                    val onTogglePlayback = extra as () -> Unit
                    SettingsComponents(
                        record,
                        isCurrent,
                        { onPlay(record) },
                        "${listSize} · ${record.formatDuration()}",
                        { RecordingMeta(record, state) },
                        { PlaybackToggle(onTogglePlayback, isCurrent) },
                    )
                    Divider()
                }
            }
        } else {
            val unit = items[index] as RosterUnit
            // Unit codes are trimmed and upper-cased to match the incident map keys, so " e12 "
            // looks up "E12" and a null code looks up the empty string.
            val key = unit.code?.trim()?.uppercase() ?: ""
            val incident = (lookup as Map<*, *>)[key] as Incident?
            val now = (extra as MutableLongState).longValue
            MapUiHelpers(unit, payload as IncidentDetailResponse, incident, now, onSelect, predicate)
            Divider()
        }
    }
}
