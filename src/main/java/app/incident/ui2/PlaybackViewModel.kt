/*
 * Holds the playback and recordings state for an incident screen and exposes it as uiState. A
 * MediaController connected to PlaybackService is built asynchronously, and every player event
 * rewrites playingKey from what the controller reports. load and pollRecordings run
 * LoadRecordingsCoroutine for the current incident, and loadEvents serves per-date recording lists
 * from a cache with a time-to-live. touch, tick and stillThereAnswer form an idle check: after 30
 * minutes without interaction, the refresh pauses until the user answers.
 */
package app.incident.ui2

import android.app.Application
import android.content.ComponentName
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.model.IncidentRecord
import app.feed.OrderComparator as RecordingComparator
import app.model.Recording
import app.remote.ArchiveApi as IncidentApi
import com.ralmevan.angelesintel.audio.PlaybackService
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Local alias for the archive fetch; loadEvents reads the recordings field of its result.
 */
private suspend fun IncidentApi.getRecordings(date: String) = fetchArchiveIndex(date)

class PlaybackViewModel(app: Application) : AndroidViewModel(app) {
    private val fetcher = IncidentApi()
    internal val stateFlow = MutableStateFlow(IncidentRecordingsState())
    val uiState = stateFlow.asStateFlow()

    // Stays null until the async connection completes, and stays null for good if the model was
    // cleared first, so every use checks it.
    var controller: MediaController? = null

    /** The recordings poll of the incident on screen; the screen starts and cancels it. */
    var mediaSession: Job? = null

    /** The incident whose recordings are loaded. */
    private var request: IncidentRecord? = null
    // Keyed by a yyyyMMdd date string; each value pairs the fetch time in epoch milliseconds with
    // that date's recordings. Entries are overwritten, never removed.
    private val eventCache = mutableMapOf<String, Pair<Long, List<Recording>>>()
    // Time of the last user interaction; tick compares it with STILL_THERE_AFTER_MS.
    private var lastUpdateMs = System.currentTimeMillis()
    companion object {
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        private const val CACHE_TTL_LIVE_MS = 20_000L  // 20s for today
        private const val CACHE_TTL_ARCHIVE_MS = 600_000L  // 10min for historical dates
        // 30 minutes, which is 1,800,000 ms.
        const val STILL_THERE_AFTER_MS = 30 * 60_000L
    }

    init {
        val sessionToken =
            SessionToken(app, ComponentName(app, PlaybackService::class.java))
        val controllerFuture = MediaController.Builder(app, sessionToken).buildAsync()
        // The listener runs on the main thread. If onCleared has already run, the connection is
        // released instead of kept, so the controller is never assigned after release.
        controllerFuture.addListener({
            if (released) {
                MediaController.releaseFuture(controllerFuture)
                return@addListener
            }
            controller = controllerFuture.get().also { controllerHolder ->
                controllerHolder.addListener(object : Player.Listener {
                    override fun onEvents(player: Player, events: Player.Events) {
                        // Any player event, such as play, pause, end or item change, re-derives
                        // playingKey.
                        syncPlaybackState()
                    }
                })
            }
        }, ContextCompat.getMainExecutor(app))
    }

    internal var released = false

    override fun onCleared() {
        released = true
        stopPlayback()
        controller?.release()
    }

    fun resetState() {
        stopPlayback()
        // With uuid cleared, the next load of any incident counts as a new one, so the list is
        // emptied.
        stateFlow.update {
            it.copy(uuid = null)
        }
    }

    // Cached recordings are reused until their TTL expires; on a failed fetch the stale cache is returned
    internal suspend fun loadEvents(date: String): List<Recording> {
        // Today's date is taken in the Los Angeles zone so it compares with the date strings on
        // the same calendar. A request for today's string gets the 20 s TTL; any other date gets
        // 10 minutes.
        val today = java.time.ZonedDateTime.now(
            java.time.ZoneId.of("America/Los_Angeles")
        ).toLocalDate().format(DATE_FORMAT)
        val ttl = if (date == today) CACHE_TTL_LIVE_MS else CACHE_TTL_ARCHIVE_MS

        val cached = eventCache[date]
        if (cached != null
            && System.currentTimeMillis() - cached.first < ttl
        ) {
            return cached.second
        }

        // A failed fetch throws nothing here; the existing entry stays in place, stale or not, and
        // with no entry the result is an empty list.
        val result = runCatching {
            fetcher.getRecordings(date)
        }
        result.getOrNull()?.let { index ->
            eventCache[date] =
                Pair(System.currentTimeMillis(), index.recordings)
        }
        return eventCache[date]?.second ?: emptyList()
    }

    fun stopPlayback() {
        // Only stop if the controller is playing an incident recording
        val current = controller?.currentMediaItem
        // Items whose ids start with "inc:" come from buildMediaItem; any other item on the
        // controller keeps playing. playingKey is cleared either way.
        if (current?.mediaId?.startsWith("inc:") == true) {
            controller?.let { controller ->
                controller.stop()
                controller.clearMediaItems()
            }
        }
        stateFlow.update { it.copy(playingKey = null) }
    }

    private fun syncPlaybackState() {
        val controller = controller ?: return
        val incidentId = controller.currentMediaItem?.mediaId
            ?.takeIf { it.startsWith("inc:") }
            ?.removePrefix("inc:")
        // A paused recording stays active because playingKey is still set. Example: after toggle
        // the player pauses, isPlaying turns false, playingKey is non-null, and the state is not
        // ENDED, so the key is kept. Reaching the end clears it.
        val active = incidentId != null &&
            (controller.isPlaying || stateFlow.value.playingKey != null) &&
            controller.playbackState != Player.STATE_ENDED
        stateFlow.update { it.copy(playingKey = if (active) incidentId else null) }
    }

    internal fun buildMediaItem(recording: Recording): MediaItem {
        // The "inc:" prefix is what stopPlayback and syncPlaybackState use to recognise these
        // items and to recover the key.
        val mediaId = "inc:" + recording.key
        return MediaItem.Builder()
            .setMediaId(mediaId)
            .setUri(recording.url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(recording.channel)
                    .setArtist("Angeles Intel")
                    .build()
            )
            .build()
    }

    /** Loads [incident]'s recordings; a different incident starts from an empty list. */
    fun load(incident: IncidentRecord) {
        touch()
        request = incident
        // Loading the same incident again keeps the current list on screen while it refreshes.
        if (stateFlow.value.uuid != incident.uuid) {
            stateFlow.update { it.copy(uuid = incident.uuid, list = emptyList(), loaded = false, channelFilter = null) }
        }
        viewModelScope.launch { LoadRecordingsCoroutine(this, incident, this@PlaybackViewModel).run() }
    }

    /** Reloads the incident's recordings every 20 s, skipping while the still-there question is open. */
    suspend fun pollRecordings() {
        while (true) {
            // The delay comes first, so the first reload happens 20 s after the poll starts. A
            // null request skips only that round.
            delay(CACHE_TTL_LIVE_MS)
            val incident = request ?: continue
            // coroutineScope waits for the load to finish before the next delay begins, so reloads
            // never overlap.
            if (!stateFlow.value.stillThere) coroutineScope { LoadRecordingsCoroutine(this, incident, this@PlaybackViewModel).run() }
        }
    }

    /** Plays the recording [key] and queues the later ones of the shown list; the playing one stops. */
    fun toggle(key: String) {
        touch()
        val state = stateFlow.value
        if (state.playingKey == key) {
            stopPlayback()
            return
        }
        val controller = controller ?: return
        val recording = state.filteredList.firstOrNull { it.key == key } ?: return
        // The queue holds the chosen recording, then every later recording from the filtered list
        // ordered by RecordingComparator. Earlier recordings are left out.
        val queue = listOf(recording) + state.filteredList
            .filter { it.recordedAt > recording.recordedAt }
            .sortedWith(RecordingComparator(2))
        controller.setMediaItems(queue.map(::buildMediaItem))
        controller.prepare()
        controller.play()
        // playingKey is set at once, and syncPlaybackState keeps it while the item stays active.
        stateFlow.update { it.copy(playingKey = key) }
    }

    fun touch() {
        lastUpdateMs = System.currentTimeMillis()
    }

    /** Called every second: after [STILL_THERE_AFTER_MS] without a touch the refresh asks first. */
    fun tick() {
        // Nothing happens while the question is already open or when no active poll job exists; a
        // null job counts as inactive.
        if (stateFlow.value.stillThere || mediaSession?.isActive != true) return
        // Example: last touch at T and a tick at T + 30 min sets stillThere, after which
        // pollRecordings skips its loads until the user answers.
        if (System.currentTimeMillis() - lastUpdateMs >= STILL_THERE_AFTER_MS) {
            stateFlow.update { it.copy(stillThere = true) }
        }
    }

    /** Yes keeps refreshing the incident; No ends the refresh. */
    fun stillThereAnswer(stay: Boolean) {
        touch()
        stateFlow.update { it.copy(stillThere = false) }
        // Answering yes only resets the idle timer; answering no cancels the poll job.
        if (!stay) mediaSession?.cancel()
    }

    /** Shows only [channel]'s recordings; null shows all. */
    fun setChannelFilter(channel: String?) {
        // Playback is not touched; a recording already playing keeps playing even if the filter
        // hides it.
        stateFlow.update { it.copy(channelFilter = channel) }
    }
}
