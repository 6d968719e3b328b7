package app.audio.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthManager
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.AudioStream
import net.ApiClient
import player.StreamPlayer
import service.PlayerService
import app.settings.SettingsStore

/**
 * Loads the channel list, keeps per-channel activity from the daily archive index, and auto-starts
 * or auto-stops streams from that activity.
 */
class ChannelViewModel(application: Application) : AndroidViewModel(application) {

    private val client = ApiClient()

    private val _uiState = MutableStateFlow(
        AudioUiState(emptyList(), emptySet(), emptyMap(), emptyMap(), emptyMap(), false, null),
    )
    val uiState: StateFlow<AudioUiState> = _uiState.asStateFlow()

    // Last-heard timestamp for which each channel was already auto-played
    private val lastFetched = mutableMapOf<String, Long>()

    /**
     * Four jobs run for the model's lifetime: the first load, activity on each new channel list,
     * activity every five minutes, and a refresh every minute.
     */
    init {
        viewModelScope.launch { loadChannels() }
        viewModelScope.launch {
            // The initial empty list also emits here, but updateHourlyActivity returns early on
            // it.
            _uiState.map { it.channels }.distinctUntilChanged().collect { updateHourlyActivity() }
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
    }

    private suspend fun loadChannels() {
        val all = try {
            // The signed-in check runs once, at load time. Streams that need auth stay hidden
            // after a later sign-in until the next load.
            client.fetch("https://streams.example/data/app-streams.json", client::parseSiteSettings)
                .allStreams
                .filterNot { it.requiresAuth == true && !AuthManager.signedIn.value }
        } catch (e: Exception) {
            // On failure the channel list stays empty, so the activity jobs do nothing.
            _uiState.update { it.copy(loading = false, errorMessage = "Couldn't load the channel list") }
            return
        }
        _uiState.update {
            it.copy(channels = all, enabledUrls = visibleChannelIds(all), loading = false, errorMessage = null)
        }
        if (!SettingsStore.current().resumeOnLaunch) return
        // Suspends until the player service reports ready, so resumed streams are not played
        // before it exists.
        PlayerService.ready.first { it }
        // Resume the streams that were playing last time, if they are still visible
        val visibleIds = visibleChannelIds(all)
        SettingsStore.current().lastPlaying.forEach { url ->
            all.find { it.url == url }?.takeIf { it.url in visibleIds }?.let { StreamPlayer.play(it) }
        }
    }

    private suspend fun updateHourlyActivity() {
        val channels = _uiState.value.channels
        if (channels.isEmpty()) return
        val now = ZonedDateTime.now(zone)
        val index = try {
            client.fetchArchiveIndex(now.format(dateFmt))
        } catch (e: Exception) {
            return
        }
        val hourlyMap = index.hourly.orEmpty()
        val activityMap = channels.associate { channel ->
            val activeKey = (channel.channelMatch ?: channel.shortName ?: channel.displayName).lowercase()
            // One slot for each hour of the day in the Pacific zone. Archive counts past index 23
            // are dropped.
            val hours = ArrayList<Int>(24)
            repeat(24) { hours += 0 }
            for ((key, arr) in hourlyMap) {
                if (key.lowercase().contains(activeKey)) {
                    arr.forEachIndexed { i, count -> if (i < 24) hours[i] += count }
                }
            }
            // End time of the matching recording: start plus duration in seconds
            val lastHeardAt = index.recordings
                .filter { it.talkgroup != true && it.channel.lowercase().contains(activeKey) }
                .mapNotNull { r -> r.parseRecordedAt()?.toEpochMilli()?.plus((r.duration * 1000).toLong()) }
                .firstOrNull()
            // activeThisHour reads the slot for the current Pacific hour.
            channel.url to ChannelActivity(lastHeardAt, hours, hours[now.hour] > 0)
        }
        _uiState.update { it.copy(channelActivity = activityMap) }
        refreshChannels()
    }

    /**
     * Stops auto-started streams that have gone quiet, then plays channels with a new recording in
     * the last 15 minutes.
     */
    fun refreshChannels() {
        val state = _uiState.value
        val now = System.currentTimeMillis()
        val settings = SettingsStore.current()

        // Auto-started streams quiet for 30 minutes are stopped
        val staleUrls = settings.syncMap
            .filter { (url, startedAt) ->
                now - maxOf(startedAt, state.channelActivity[url]?.lastHeardAt ?: 0L) >= 30 * 60_000L
            }
            .keys
        staleUrls.forEach { url -> StreamPlayer.stop(url) }

        // Channels heard in the last 15 minutes, each new recording only once
        val candidates: List<AudioStream> = if (!settings.autoPlayRecent) {
            emptyList()
        } else {
            state.channels.filter { stream ->
                val last = state.channelActivity[stream.url]?.lastHeardAt
                // A channel triggers again only when its lastHeardAt changes, so one recording
                // never starts it twice.
                last != null && now - last <= 15 * 60_000L && lastFetched[stream.url] != last
            }
        }
        candidates.forEach { lastFetched[it.url] = state.channelActivity[it.url]?.lastHeardAt ?: 0L }

        // Only channels not already enabled are recorded as auto-started, so the 30-minute stop
        // never touches channels the user enabled.
        val newSync = candidates.filter { it.url !in state.enabledUrls }.associate { it.url to now }
        if (staleUrls.isNotEmpty() || newSync.isNotEmpty()) {
            SettingsStore.update { it.copy(syncMap = it.syncMap - staleUrls + newSync) }
        }
        // Streams that are already playing are not restarted.
        candidates.forEach { stream -> if (!StreamPlayer.players.containsKey(stream.url)) StreamPlayer.play(stream) }
    }

    private fun visibleChannelIds(all: List<AudioStream>): Set<String> {
        val syncMap = SettingsStore.current().syncMap
        // A per-channel choice overrides the stream's default. Auto-started channels stay visible
        // while they are in syncMap.
        return all.filter { (SettingsStore.current().streamChoice[it.url] ?: it.enabled) || syncMap.containsKey(it.url) }
            .map { it.url }
            .toSet()
    }

    companion object {
        /**
         * Used both for the archive date and for the hour index.
         */
        private val zone: ZoneId = ZoneId.of("America/Los_Angeles")
        private val dateFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    }
}
