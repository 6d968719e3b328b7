/*
 * Compose pieces for the recordings timeline screen: a polled playback progress strip, the main
 * timeline content, small text badges, and the Los Angeles day-key and hour helpers.
 * timelineContent builds a newest-first list that interleaves the recordings of the selected day
 * with CAD incidents dated that day. It hands that list to timelineRows for the LazyColumn and
 * uses it in HourlyChart's seek callback. The list scroll position, a count of leading header
 * items and fractional hours from hourOfDay tie the chart, the visible-hour highlight and the rows
 * together. Two endless LaunchedEffect loops drive the screen: the playback position about every
 * 500 ms and a wall-clock tick about every second that also calls onTick.
 */
package app.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.PacificTime as AppTime
import app.model.Incident as CadIncident
import app.model.AdminNetStream
import app.model.ForestNetStream
import app.model.NoStream
import app.model.OptionalStream
import app.model.Recording
import app.model.TimestampParser.parseInstant
import app.feed.RecordingColors.recordingColor as channelColor
import app.icons.AppIcons
import app.settings.SettingsStore
import app.theme.currentThemeColors
import app.incident.ui.AutoFollowSwitch
import app.incident.ui.Divider
import app.incident.ui.NavButton
import app.incident.ui.ToggleRow
import app.util.formatSeconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

// Elapsed / total playback time over a thin progress strip.
@Composable
fun progressBar(progress: () -> Pair<Long, Long>) {
    val theme = currentThemeColors()
    // Starts at zero position and zero duration, so before the first poll the strip is empty and
    // only the elapsed time is shown.
    var position by remember { mutableStateOf(0L to 0L) }
    // Polls the player position while this composable is shown.
    LaunchedEffect(Unit) {
        // The loop ends only when the effect is cancelled as this composable leaves the
        // composition; keyed on Unit, it is not restarted when a different progress lambda is
        // passed in.
        while (true) {
            // Reads first and then waits, so the real position replaces the zero pair right after
            // the first composition.
            position = progress()
            delay(500)
        }
    }
    val (positionMs, durationMs) = position
    Column(
        modifier = Modifier.padding(top = 4.dp),
    ) {
        // Integer division truncates to whole seconds, e.g. 65,900 ms shows as formatSeconds(65);
        // the total part is left out while the duration is zero or negative.
        Text(
            text =
                formatSeconds(positionMs / 1000) +
                    if (durationMs > 0L) " / " + formatSeconds(durationMs / 1000) else "",
            color = theme.mutedText,
            fontSize = 13.sp,
        )
        Box(
            modifier =
                Modifier
                    .padding(top = 3.dp)
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(CircleShape)
                    .background(theme.divider),
        ) {
            // The fill fraction is position over duration clamped to 0..1, e.g. 30,000 of 120,000
            // ms gives a quarter-width bar; a non-positive duration gives an empty bar instead of
            // dividing by zero.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(
                            if (durationMs > 0L) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f,
                        )
                        .height(3.dp)
                        .background(theme.accent),
            )
        }
    }
}

// Timeline screen: status header, day navigation, hour chart, channel filter
// and the list of recordings merged with CAD incidents of the selected day.
@Composable
fun timelineContent(
    state: RecordingsUiState,
    onStepDay: (Int) -> Unit,
    onToggleChannel: (String) -> Unit,
    onTogglePlayback: (Recording) -> Unit,
    onAutoFollowChange: (Boolean) -> Unit,
    onInteract: () -> Unit,
    onTick: () -> Unit,
    onStillThere: (Boolean) -> Unit,
    progress: () -> Pair<Long, Long>,
    cadIncidents: List<CadIncident>,
    onOpenIncident: (String) -> Unit,
    hasNearbyCameras: (CadIncident) -> Boolean,
) {
    val theme = currentThemeColors()
    val settings by SettingsStore.settingsFlow.collectAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    var channelsExpanded by remember { mutableStateOf(false) }
    // Held as state so the refresh countdown and the now-hour marker recompose on each tick.
    var nowMillis by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Once-per-second wall-clock tick.
    LaunchedEffect(Unit) {
        // Waits before the first update because the initial value was already taken when the state
        // was created.
        while (true) {
            delay(1000)
            nowMillis = System.currentTimeMillis()
            onTick()
        }
    }
    val selectedDay = state.selectedDay
    // Rebuilt only when the recordings, incidents, selected day or incident setting change;
    // remember compares keys with equals, so an equal currentRecordings() result reuses the cached
    // rows.
    val rows =
        remember(state.currentRecordings(), cadIncidents, selectedDay, settings.showIncidentsInTimeline) {
            val recordings = state.currentRecordings()
            val incidentSource = if (settings.showIncidentsInTimeline) cadIncidents else emptyList()
            val incidents: List<IncidentItem> =
                if (selectedDay == null) {
                    emptyList()
                } else {
                    incidentSource
                        .filter {
                            // An incident belongs to the day when its instant, in Los Angeles time
                            // as yyyyMMdd, equals the selected day key; a date that does not parse
                            // gives null and is dropped.
                            parseInstant(it.date)?.atZone(losAngelesZone)?.format(dateFormatter) == selectedDay
                        }
                        .sortedWith(compareByDescending { parseInstant(it.date) })
                        .map { IncidentItem(it) }
                }
            // With no incidents to merge, the recordings are wrapped in their given order.
            if (incidents.isEmpty()) {
                recordings.map { RecordingItem(it) }
            } else {
                // Both lists are newest first; interleave them by time.
                val merged = ArrayList<TimelineItem>(recordings.size + incidents.size)
                var next = 0
                for (recording in recordings) {
                    // An unparseable recording time falls back to the epoch, so every remaining
                    // parsed incident is emitted before that recording.
                    val start = recording.parseRecordedAt() ?: Instant.EPOCH
                    while (next < incidents.size) {
                        val incidentTime = parseInstant(incidents[next].incident.date) ?: Instant.EPOCH
                        // Incidents at or before the recording start wait for an older recording,
                        // so on equal times the recording comes first. Example: recordings at
                        // 10:00 and 09:00 with an incident at 09:30 give 10:00, incident, 09:00.
                        if (incidentTime <= start) {
                            break
                        }
                        merged.add(incidents[next])
                        next++
                    }
                    merged.add(RecordingItem(recording))
                }
                // Incidents older than the last recording are appended at the end.
                while (next < incidents.size) {
                    merged.add(incidents[next])
                    next++
                }
                merged
            }
        }
    // Items shown before the first row: the empty message and the summary card.
    val headerCount =
        (if (state.currentRecordings().isEmpty()) 1 else 0) +
            (if (state.currentRecordings().any { !it.transcript.isNullOrBlank() }) 1 else 0)
    // Saveable, so the last day scrolled for survives recreation and coming back on the same day
    // does not jump to the top.
    var lastScrolledDay by rememberSaveable { mutableStateOf(state.selectedDay) }
    LaunchedEffect(selectedDay) {
        // Compares with the state's current day rather than the effect key; scrolling to item 0
        // brings the header items back into view after a day change.
        if (lastScrolledDay != state.selectedDay) {
            lastScrolledDay = state.selectedDay
            listState.scrollToItem(0)
        }
    }
    // Each new scrollRequest value, and the first composition, jumps to the first real row past
    // the header items; an empty row list is left alone.
    LaunchedEffect(state.scrollRequest) {
        if (rows.isNotEmpty()) {
            listState.scrollToItem(headerCount)
        }
    }
    val visibleHour by remember(rows, headerCount) {
        derivedStateOf {
            // Subtracting headerCount maps the list index to a row, e.g. headerCount 2 and first
            // visible index 5 read rows[3]; while a header item is on top the index is negative,
            // getOrNull gives null and no hour is highlighted.
            when (val item = rows.getOrNull(listState.firstVisibleItemIndex - headerCount)) {
                is RecordingItem -> item.recording.parseRecordedAt()?.let { hourOfDay(it) }
                is IncidentItem -> parseInstant(item.incident.date)?.let { hourOfDay(it) }
                else -> null
            }
        }
    }
    // Today's key is taken in Los Angeles time, so the now-hour marker shows only when the
    // selected day is that date; it is recomputed on each recomposition, which the per-second tick
    // triggers.
    val todayKey = ZonedDateTime.now(losAngelesZone).format(dateFormatter)
    val nowHour = if (selectedDay == todayKey) hourOfDay(Instant.ofEpochMilli(nowMillis)) else null
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Sees each pointer event in the Initial pass without consuming it, so
                    // children still receive their gestures while onInteract hears of every touch.
                    awaitPointerEventScope {
                        while (true) {
                            awaitPointerEvent(PointerEventPass.Initial)
                            onInteract()
                        }
                    }
                },
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text =
                    if (state.allRecordings.isNotEmpty()) {
                        "${state.allRecordings.size} recordings · ${state.dateText}"
                    } else {
                        state.dateText
                    },
                modifier = Modifier.weight(1f),
                color = theme.mutedText,
                fontSize = 13.sp,
            )
            val now = nowMillis
            val refreshFailed = state.refreshFailed
            // Whole seconds to the next refresh are rounded, e.g. 4,600 ms ahead shows Checking in
            // 5s; at or past that time it shows Refreshing…, and a zero nextRefreshAtMillis gives
            // empty text.
            val statusText =
                if (refreshFailed) {
                    "Couldn't refresh · retrying, showing last data"
                } else {
                    val nextRefresh = state.nextRefreshAtMillis
                    if (nextRefresh == 0L) {
                        ""
                    } else {
                        val seconds = Math.round((nextRefresh - now) / 1000.0)
                        if (seconds <= 0L) "Refreshing…" else "Checking in ${seconds}s"
                    }
                }
            Text(
                text = statusText,
                color = if (refreshFailed) theme.error else theme.mutedText,
                fontSize = 12.sp,
                fontWeight = if (refreshFailed) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
        Divider()
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The right setting puts the auto-follow switch first and pushes the day buttons to
            // the end; any other value mirrors that layout.
            if (settings.handedness == "right") {
                AutoFollowSwitch(settings.autoFollow, onAutoFollowChange)
                Spacer(Modifier.weight(1f))
            }
            val days = state.availableDays
            // Prev is enabled only when the selected day is in availableDays and is not its last
            // entry, Next only when it is past the first entry; a day missing from the list
            // disables both.
            NavButton(
                label = "Prev",
                onClick = { onStepDay(-1) },
                icon = AppIcons.chevronLeft,
                enabled = selectedDay != null && days.indexOf(selectedDay).let { it >= 0 && it < days.size - 1 },
                compact = true,
            )
            NavButton(
                label = "Next",
                onClick = { onStepDay(1) },
                icon = AppIcons.chevronRight,
                enabled = selectedDay != null && days.indexOf(selectedDay) > 0,
                compact = true,
            )
            if (settings.handedness != "right") {
                Spacer(Modifier.weight(1f))
                AutoFollowSwitch(settings.autoFollow, onAutoFollowChange)
            }
        }
        Divider()
        if (state.timelineEntries.isNotEmpty()) {
            // Hours (in the station zone) that contain a fire recording.
            val fireHours =
                state.allRecordings
                    .filter { recording ->
                        val kind =
                            recording.toneSubtype?.takeUnless { it.isBlank() }
                                ?: if (recording.fireToneOut == true) "fire" else null
                        // A non-blank toneSubtype decides the kind; only a null or blank subtype
                        // lets fireToneOut true count as fire, so another subtype excludes the
                        // recording even with fireToneOut set.
                        kind == "fire"
                    }
                    .mapNotNull { it.parseRecordedAt()?.atZone(AppTime.zone)?.hour }
                    .toSet()
            val days = state.availableDays
            // The same enablement rules as the Prev and Next buttons, passed to the chart's own
            // day arrows.
            val canStepBack = selectedDay != null && days.indexOf(selectedDay).let { it >= 0 && it < days.size - 1 }
            val canStepForward = selectedDay != null && days.indexOf(selectedDay) > 0
            // Seeks to the first row, in newest-first order, whose hour is at or before the chosen
            // hour, e.g. seeking 14.5 passes rows at 16:10 and 15:00 and lands on 14:20; rows
            // without a parseable time never match, and with no match nothing scrolls.
            val onSeek: (Double) -> Unit = { hour ->
                val index =
                    rows.indexOfFirst { item ->
                        val instant =
                            when (item) {
                                is RecordingItem -> item.recording.parseRecordedAt()
                                is IncidentItem -> parseInstant(item.incident.date)
                                else -> null
                            }
                        instant != null && hourOfDay(instant) <= hour
                    }
                if (index >= 0) {
                    // Adding headerCount turns the row index into a list item index, the inverse
                    // of how visibleHour reads it.
                    scope.launch { listState.animateScrollToItem(index + headerCount) }
                }
            }
            HourlyChart(
                state.timelineEntries,
                fireHours,
                state.hiddenChannels,
                onSeek,
                hasPrevious = canStepBack,
                hasNext = canStepForward,
                onDayChange = onStepDay,
                selectedHour = visibleHour,
                nowHour = nowHour,
            )
            Divider()
        }
        // The channel filter appears only when there is more than one channel.
        if (state.channels().size > 1) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(role = Role.Button) { channelsExpanded = !channelsExpanded }
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val hidden = state.hiddenChannels
                // The count assumes hidden names are among the channels, e.g. 2 hidden of 5 reads
                // 3 of 5 channels.
                Text(
                    text =
                        if (hidden.isEmpty()) {
                            "All channels"
                        } else {
                            "${state.channels().size - hidden.size} of ${state.channels().size} channels"
                        },
                    modifier = Modifier.weight(1f),
                    color = theme.textPrimary,
                    fontSize = 15.sp,
                )
                Icon(
                    if (channelsExpanded) AppIcons.expandLess else AppIcons.expandMore,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = theme.mutedText,
                )
            }
            if (channelsExpanded) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(theme.surface)
                            .padding(horizontal = 8.dp),
                ) {
                    // Writes straight to SettingsStore; the settings flow then changes a rows key
                    // and the merged list is rebuilt.
                    ToggleRow(
                        "Show CAD Incidents in Timeline",
                        settings.showIncidentsInTimeline,
                        { checked -> SettingsStore.update { it.copy(showIncidentsInTimeline = checked) } },
                    )
                    val hidden = state.hiddenChannels
                    for (channel in state.channels()) {
                        // Relies on each channel from channels() having a recording in
                        // allRecordings, because first throws when none matches; that recording
                        // supplies the color and label.
                        val recording = state.allRecordings.first { it.channel == channel }
                        val streams = state.knownOptionalStreams
                        val color = channelColor(recording, streams)
                        val label =
                            when (val kind = recording.resolveTrafficStream(streams)) {
                                ForestNetStream -> "Forest Net"
                                AdminNetStream -> "Admin Net"
                                is OptionalStream ->
                                    streams.firstOrNull { it.url == kind.streamId }?.displayName ?: recording.channel
                                NoStream -> recording.channel
                            }
                        ToggleRow(
                            label,
                            channel !in hidden,
                            { _ -> onToggleChannel(channel) },
                        ) {
                            Box(
                                modifier =
                                    Modifier
                                        .size(10.dp)
                                        .clip(CircleShape)
                                        .background(color),
                            )
                        }
                    }
                }
            }
            Divider()
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // The scroll code above assumes the list places headerCount items before the rows.
            timelineRows(state, rows, theme, hasNearbyCameras, onOpenIncident, onTogglePlayback, progress)
        }
    }
    if (state.showStillThere) {
        // onDismissRequest does nothing, so back or an outside tap cannot close the prompt; only
        // Continue or Stop report a choice through onStillThere.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = { onStillThere(true) }) {
                    Text("Continue")
                }
            },
            dismissButton = {
                TextButton(onClick = { onStillThere(false) }) {
                    Text("Stop")
                }
            },
            title = { Text("Still listening?") },
            text = { Text("Tap Continue to keep the live feed running.") },
            containerColor = theme.surface,
        )
    }
}

// Outlined "SYSTEM TEST" badge.
@Composable
fun systemTestLabel() {
    val theme = currentThemeColors()
    // Marked as a heading for accessibility; the border sits between the two paddings, so it keeps
    // 5 dp of room beside the text while the start padding stays outside it.
    Text(
        "SYSTEM TEST",
        modifier =
            Modifier
                .padding(start = 6.dp)
                .border(1.dp, theme.outline, RoundedCornerShape(4.dp))
                .padding(horizontal = 5.dp)
                .semantics { heading() },
        color = theme.mutedText,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 14.sp,
    )
}

// Small tag with the given background color.
@Composable
fun styledLabel(
    text: String,
    color: Color,
) {
    // Clip comes before background so the fill has rounded corners, and the outer start padding
    // stays uncolored; the text is white whatever color is passed.
    Text(
        text,
        modifier =
            Modifier
                .padding(start = 6.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(color)
                .padding(horizontal = 5.dp, vertical = 1.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 14.sp,
    )
}

/**
 * Accent-colored Up next caption, indented 8 dp from the preceding content.
 */
@Composable
fun upNextLabel() {
    Text(
        "Up next",
        modifier = Modifier.padding(start = 8.dp),
        color = currentThemeColors().accentColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

// Zone in which day keys and timeline hours are computed.
val losAngelesZone: ZoneId = ZoneId.of("America/Los_Angeles")

/**
 * Eight-digit year-month-day key, compared with selectedDay and used for today's key.
 */
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")

// Hour of day with minutes and seconds as a fraction.
fun hourOfDay(instant: Instant): Double {
    // Example: 14:30:36 gives 14 + 30/60 + 36/3600 = 14.51; nanoseconds are ignored.
    val z = instant.atZone(losAngelesZone)
    return z.hour + z.minute / 60.0 + z.second / 3600.0
}
