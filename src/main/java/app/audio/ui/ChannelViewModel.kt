/*
 * Loads the stream list, publishes it with per-channel archive activity through uiState, and
 * starts or stops streams based on that activity. The init block launches the first load. It
 * recomputes activity whenever the available list changes and every five minutes, and it runs
 * refreshChannels every minute. updateHourlyActivity also ends with refreshChannels, so auto-play
 * decisions follow fresh activity. The state flow, SettingsStore (autoplay, playing, autoShown,
 * streamChoice, autoManage) and lastFetched are shared between these paths.
 */
package app.audio.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AgencyAuth
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.AppStreams
import app.model.AudioStream
import app.remote.ArchiveApi as ApiClient
import app.remote.ResponseParser
import app.livestream.StreamManager
import app.livestream.StreamManager as StreamPlayer
import app.livestream.StreamManager as PlayerService
import app.settings.SettingsStore

private suspend fun <T> ApiClient.fetch(url: String, decode: (String) -> T): T = fetchJson(url, decode = decode)
/**
 * The parser's result is cast to AppStreams; any other result throws ClassCastException, which
 * loadChannels reports as a failed load.
 */
private fun ApiClient.parseSiteSettings(body: String) = ResponseParser(this, 4)(body) as AppStreams

class ChannelViewModel(application: Application) : AndroidViewModel(application) {

    private val client = ApiClient()

    internal val state = MutableStateFlow(
        AudioUiState(emptyList(), emptySet(), emptyMap(), emptyMap(), emptyMap(), false, null),
    )
    val uiState: StateFlow<AudioUiState> = state.asStateFlow()

    // Last-heard timestamp for which each channel was already auto-played
    private val lastFetched = mutableMapOf<String, Long>()

    init {
        viewModelScope.launch { loadChannels() }
        viewModelScope.launch {
            // distinctUntilChanged reacts only to a new available list; the first emission is the
            // empty list, for which updateHourlyActivity returns at once.
            state.map { it.available }.distinctUntilChanged().collect { updateHourlyActivity() }
        }
        viewModelScope.launch {
            while (true) {
                delay(300_000)
                updateHourlyActivity()
            }
        }
        viewModelScope.launch {
            while (true) {
                delay(60_000)
                refreshChannels()
            }
        }
        viewModelScope.launch { ActivityCollectLoop(this@ChannelViewModel).run() }
        viewModelScope.launch { ChannelCollectLoop(this@ChannelViewModel).run() }
        viewModelScope.launch { StartupCollector(this@ChannelViewModel).run() }
    }

    internal suspend fun loadChannels() {
        val all = try {
            client.fetch("https://streams.example/data/app-streams.json", client::parseSiteSettings)
                .getAllStreams()
                .filterNot { it.requiresAuth == true && !AgencyAuth.verified.value }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            state.update { it.copy(loaded = true, errorMessage = "Couldn't load the channel list") }
            return
        }
        state.update {
            it.copy(available = all, enabledIds = visibleChannelIds(all), loaded = true, errorMessage = null)
        }
        if (!SettingsStore.current().autoplay) return
        // Suspends until the player's ready flow first emits true; resumed streams start only
        // after that.
        PlayerService.ready.first { it }
        // Resume the streams that were playing last time, if they are still visible
        val visibleIds = visibleChannelIds(all)
        // Saved URLs missing from the list or hidden are skipped, and the rest start in the saved
        // order.
        SettingsStore.current().playing.forEach { url ->
            all.find { it.url == url }?.takeIf { it.url in visibleIds }?.let { StreamPlayer.startStream(it) }
        }
    }

    internal suspend fun updateHourlyActivity() {
        val channels = state.value.available
        if (channels.isEmpty()) return
        // Both the archive date key and the current hour use Los Angeles time, not the device
        // zone.
        val now = ZonedDateTime.now(zone)
        // Any failure keeps the previous activity map and skips the refresh below.
        val index = try {
            client.fetchArchiveIndex(now.format(dateFmt))
        } catch (e: Exception) {
            return
        }
        val hourlyMap = index.hourly.orEmpty()
        // Each channel matches archive keys by case-insensitive substring of channelMatch, else
        // shortName, else displayName; e.g. key "fire" matches both "Fire1" and "north-fire", and
        // their counts are summed.
        val activityMap = channels.associate { channel ->
            val activeKey = (channel.channelMatch ?: channel.shortName ?: channel.displayName).lowercase()
            val hours = ArrayList<Int>(24)
            repeat(24) { hours += 0 }
            for ((key, arr) in hourlyMap) {
                if (key.lowercase().contains(activeKey)) {
                    arr.forEachIndexed { i, count -> if (i < 24) hours[i] += count }
                }
            }
            // End time of the matching recording: start plus duration in seconds
            val lastHeardAt = index.recordings
                .filter { it.testSession != true && it.channel.lowercase().contains(activeKey) }
                .mapNotNull { r -> r.parseRecordedAt()?.toEpochMilli()?.plus((r.durationSec * 1000).toLong()) }
                .firstOrNull()
            // lastHeardAt comes from the first matching non-test recording in the index's order;
            // e.g. a start of 10:00:00 with durationSec 90.5 gives 10:01:30.5.
            channel.url to ChannelActivity(lastHeardAt, hours, hours[now.hour] > 0)
        }
        state.update { it.copy(activity = activityMap) }
        refreshChannels()
    }

    fun refreshChannels() {
        val state = this.state.value
        val now = System.currentTimeMillis()
        val settings = SettingsStore.current()

        // Auto-started streams quiet for 30 minutes are stopped
        val staleUrls = settings.autoShown
            .filter { (url, startedAt) ->
                now - maxOf(startedAt, state.activity[url]?.lastHeardAt ?: 0L) >= 30 * 60_000L
            }
            .keys
        // Silence counts from the later of start and last heard: a stream started at 12:00 and
        // heard at 12:10 is stopped on the first pass from 12:40.
        staleUrls.forEach { url -> StreamPlayer.stopStream(url) }

        // Channels heard in the last 15 minutes, each new recording only once
        val candidates: List<AudioStream> = if (!settings.autoManage) {
            // With autoManage off nothing starts, but the stale cleanup above still runs.
            emptyList()
        } else {
            // A channel qualifies when it was heard within 15 minutes and its lastHeardAt differs
            // from the one it was last started for, so one recording starts it at most once, even
            // if the user stops it.
            state.available.filter { stream ->
                val last = state.activity[stream.url]?.lastHeardAt
                last != null && now - last <= 15 * 60_000L && lastFetched[stream.url] != last
            }
        }
        // Recorded before starting, so the next pass skips the same recording.
        candidates.forEach { lastFetched[it.url] = state.activity[it.url]?.lastHeardAt ?: 0L }

        // Only channels not already in enabledIds are marked auto-shown, with now as their start
        // time.
        val newSync = candidates.filter { it.url !in state.enabledIds }.associate { it.url to now }
        if (staleUrls.isNotEmpty() || newSync.isNotEmpty()) {
            SettingsStore.update { it.copy(autoShown = it.autoShown - staleUrls + newSync) }
        }
        candidates.forEach { stream -> if (!StreamPlayer.activeStreams.containsKey(stream.url)) StreamPlayer.startStream(stream) }
    }

    internal fun visibleChannelIds(all: List<AudioStream>): Set<String> {
        val syncMap = SettingsStore.current().autoShown
        // An explicit streamChoice overrides the stream's own enabled flag, and any autoShown
        // entry makes it visible regardless; e.g. choice false plus an autoShown entry is still
        // visible.
        return all.filter { (SettingsStore.current().streamChoice[it.url] ?: it.enabled) || syncMap.containsKey(it.url) }
            .map { it.url }
            .toSet()
    }

    /** Shows or hides [stream]'s channel; a hidden channel stops playing and is no longer auto-added. */
    fun setStreamEnabled(stream: AudioStream, enabled: Boolean) {
        // Removing the autoShown entry takes the channel out of the 30-minute stale check.
        SettingsStore.update { s ->
            s.copy(streamChoice = s.streamChoice + (stream.url to enabled), autoShown = s.autoShown - stream.url)
        }
        if (!enabled) StreamManager.stopStream(stream.url)
    }

    /** Keeps an auto-added channel: it stays shown and is no longer stopped after 30 minutes of silence. */
    fun keep(stream: AudioStream) = setStreamEnabled(stream, true)

    /** Turns auto play (a channel heard in the last 15 minutes) on or off. */
    fun setAutoManage(enabled: Boolean) {
        SettingsStore.update { it.copy(autoManage = enabled) }
        if (enabled) refreshChannels()
    }

    companion object {
        /** A tap on a shown channel: plays it, or stops it while it plays. */
        fun toggle(stream: AudioStream) =
            if (stream.url in StreamManager.activeStreams) StreamManager.stopStream(stream.url) else StreamManager.startStream(stream)

        private val zone: ZoneId = ZoneId.of("America/Los_Angeles")
        private val dateFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    }
}
