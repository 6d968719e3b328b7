/*
 * Holds the recordings timeline state and drives audio through a media3 MediaController connected
 * to PlaybackService. All screen state lives in one MutableStateFlow and changes only through
 * update with copy. loadFeed fills the recordings and hourly counts, then queueFollowingRecordings
 * and refreshNowPlaying bring the player queue and the now-playing and next keys into line. Every
 * item this model queues has a media id starting with "tl:", so stop, pause and progress act only
 * on those items. Live polling runs in refreshJob, which startRefresh allows only for the newest
 * date; tick cancels it after a stretch without touch, until stillThereAnswer decides.
 */
package app.feed

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.ralmevan.angelesintel.audio.PlaybackService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.auth.AgencyAuth
import app.model.RecordingManifest
import app.model.Recording
import app.remote.ArchiveApi as RecordingsRepository
import app.remote.ResponseParser
import app.settings.SettingsStore

/** The timeline's view model, under the name its screens use. */
typealias FeedViewModel = PlaybackViewModel

internal suspend fun RecordingsRepository.fetchFeed(date: String) = fetchArchiveIndex(date)
internal suspend fun <T> RecordingsRepository.fetch(url: String, decode: (String) -> T): T = fetchJson(url, decode = decode)
/**
 * The cast throws ClassCastException if the parser returns anything other than a
 * RecordingManifest.
 */
internal fun RecordingsRepository.parseManifest(body: String) = ResponseParser(this, 3)(body) as RecordingManifest

class PlaybackViewModel(application: Application) :
    AndroidViewModel(application) {

    internal val recordingRepository = RecordingsRepository()

    /**
     * Null until the controller future completes on the main thread, and null again after
     * onCleared.
     */
    var player: MediaController? = null
    var refreshJob: Job? = null
    /**
     * Set in onCleared so that a controller connecting later is released rather than kept.
     */
    private var cleared = false

    /**
     * Starts empty and not loading. Every later change goes through update with copy, an atomic
     * compare-and-set that keeps concurrent writers from dropping each other's fields.
     */
    val uiState = MutableStateFlow(
        RecordingsUiState(
            emptyList(), null, emptyList(), emptyMap(), emptySet(), emptyList(),
            false, null, false, 0L, null, null, false, false
        )
    )
    val uiStateFlow: StateFlow<RecordingsUiState> = uiState.asStateFlow()

    /**
     * Time of the last user activity, starting at construction; tick measures the idle time from
     * here.
     */
    var lastUpdatedMillis = System.currentTimeMillis()

    init {
        val token = SessionToken(application, ComponentName(application, PlaybackService::class.java))
        val controllerFuture = MediaController.Builder(application, token).buildAsync()
        // If the model was cleared before the connection finished, the future is released and
        // nothing is stored.
        controllerFuture.addListener({
            if (cleared) {
                MediaController.releaseFuture(controllerFuture)
                return@addListener
            }
            // The listener refreshes the keys on every player event; the direct call syncs them
            // once right away.
            player = controllerFuture.get().also { it.addListener(NowPlayingListener()) }
            updateNowPlaying()
        }, ContextCompat.getMainExecutor(application))
        viewModelScope.launch {
            uiState.value.selectedDate?.let { loadFeed(it, false) }
        }
    }

    /**
     * Internal functions get a mangled JVM name; this pins it to plain loadFeed.
     */
    @JvmName("loadFeed")
    internal suspend fun loadFeed(key: String, silent: Boolean) {
        // A silent refresh neither shows the spinner nor clears an error that is already shown.
        if (!silent) {
            uiState.update { it.copy(isLoading = true, errorMessage = null) }
        }
        try {
            val feed = recordingRepository.fetchFeed(key)
            // Drop the result if another key was selected while it was loading.
            if (uiState.value.selectedDate != key) return
            // Unless AgencyAuth is verified, every channel whose name contains "Admin Net" is
            // dropped; the rest are ordered newest first.
            val recordings = feed.recordings
                .filter { AgencyAuth.verified.value || !it.channel.contains("Admin Net") }
                .sortedWith(compareByDescending { it.recordedAt })
            // The hourly counts are filtered by the same rule, so the chart never counts a channel
            // whose recordings were dropped.
            uiState.update { s ->
                val hourly = (feed.hourly ?: emptyMap())
                    .filterKeys { AgencyAuth.verified.value || !it.contains("Admin Net") }
                s.copy(
                    recordings = recordings,
                    hourly = hourly,
                    isLoading = false,
                    errorMessage = null,
                    refreshFailed = false,
                )
            }
            // Fresh data can add later recordings of the playing channel, so the queue is extended
            // first and the shown keys are updated after.
            queueFollowingRecordings()
            refreshNowPlaying()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed silent refresh with recordings on screen keeps them and only sets
            // refreshFailed. Any other failure stops loading and shows the retry message.
            uiState.update { s ->
                if (silent && s.recordings.isNotEmpty()) {
                    s.copy(refreshFailed = true)
                } else {
                    s.copy(
                        isLoading = false,
                        errorMessage = "Couldn't load the recordings feed. It will retry automatically",
                        refreshFailed = true,
                    )
                }
            }
        }
    }

    /**
     * The "tl:" id prefix marks the item as owned by this model. The artist line is the formatted
     * recording time, or empty when it cannot be parsed.
     */
    private fun toMediaItem(recording: Recording): MediaItem {
        val metadata = MediaMetadata.Builder()
            .setTitle(recording.channel)
            .setArtist(recording.parseRecordedAt()?.let { Recording.timeFormatter.format(it) } ?: "")
            .build()
        return MediaItem.Builder()
            .setMediaId("tl:" + recording.key)
            .setUri(Uri.parse(recording.url))
            .setMediaMetadata(metadata)
            .build()
    }

    /**
     * The player is stopped and emptied only when it is playing a "tl:" item, but the playback
     * keys in the UI state are always cleared.
     */
    fun stopPlayback() {
        player?.let { p ->
            // Only stop and clear our own tl:* queue.
            val nowMediaId = p.currentMediaItem?.mediaId
            val nowKey = nowMediaId?.takeIf { it.startsWith("tl:") }?.let { nowMediaId.removePrefix("tl:") }

            if (nowKey != null) {
                p.stop()
                p.clearMediaItems()
            }
        }

        uiState.update { s ->
            s.copy(
                nowPlayingKey = null,
                nextKey = null,
                isPlaying = false,
            )
        }
    }

    override fun onCleared() {
        cleared = true
        player?.also(MediaController::release)
        player = null
    }

    /**
     * Records user activity, which restarts the STILL_THERE_AFTER_MS countdown in tick.
     */
    fun touch() {
        lastUpdatedMillis = System.currentTimeMillis()
    }

    // Appends later recordings of the current channel that are not queued yet.
    fun queueFollowingRecordings() {
        // Does nothing until the controller is connected, or while the autoFollow setting is off.
        val p = player ?: return
        if (!SettingsStore.current().autoFollow) return

        val nowMediaId = p.currentMediaItem?.mediaId ?: return
        if (!nowMediaId.startsWith("tl:")) return
        val nowKey = nowMediaId.removePrefix("tl:")

        val recordings = uiState.value.recordings
        val current = recordings.firstOrNull { it.key == nowKey } ?: return

        // Keys already in the player queue, with the prefix stripped so they compare with
        // recording keys.
        val queuedKeys = (0 until p.mediaItemCount)
            .map { p.getMediaItemAt(it).mediaId.removePrefix("tl:") }
            .toSet()

        // For example, if channel A at 10:00 is playing and the queue already holds A 10:05, then
        // with A 10:05, A 10:20 and B 10:10 in the list, only A 10:20 is appended.
        recordings
            .filter { it.channel == current.channel && it.recordedAt > current.recordedAt && it.key !in queuedKeys }
            .sortedWith(compareBy { it.recordedAt })
            .forEach { p.addMediaItem(toMediaItem(it)) }
    }

    fun refreshNowPlaying() {
        val p = player ?: return

        val nowMediaId = p.currentMediaItem?.mediaId
        val isTlQueue = nowMediaId != null && nowMediaId.startsWith("tl:")
        val nowKey = if (isTlQueue) nowMediaId?.removePrefix("tl:") else null

        // The next item is only looked up while a tl: queue is active.
        val shouldHaveNext = isTlQueue && p.playbackState != Player.STATE_ENDED && p.playbackState != Player.STATE_IDLE

        // The key of the next queue item, or null when nothing follows or the queue is not active.
        val wantedKey: String? =
            if (!shouldHaveNext) {
                null
            } else if (p.hasNextMediaItem()) {
                p.getMediaItemAt(p.nextMediaItemIndex).mediaId.removePrefix("tl:")
            } else {
                null
            }

        // When the queue has ended or is idle, or the item is not a "tl:" one, both keys are
        // cleared and isPlaying is false.
        uiState.update { s ->
            s.copy(
                nowPlayingKey = if (shouldHaveNext) nowKey else null,
                nextKey = wantedKey,
                isPlaying = shouldHaveNext && p.isPlaying,
            )
        }
    }

    fun stop() = stopPlayback()

    fun updateNowPlaying() = refreshNowPlaying()

    /**
     * Refreshes the shown day every 20 s (the first run loads the manifest); runs only while the
     * newest day is shown. The timeline screen starts it and cancels [refreshJob] when it leaves.
     */
    fun startRefresh() {
        val s = uiState.value
        // A past day never polls. With an empty date list it proceeds, which lets the first run
        // load the dates.
        if (s.dates.isNotEmpty() && s.selectedDate != s.dates.first()) return
        // Cancelling first keeps at most one polling coroutine running.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { RecordingsPollingCoroutine(this@PlaybackViewModel).run(this) }
    }

    /** -1 goes to the previous (older) day, +1 to the next; dates run newest first. */
    fun stepDay(delta: Int) {
        val s = uiState.value
        // The index is -1 when the selected date is null or missing from the list, so nothing
        // happens.
        val index = s.dates.indexOf(s.selectedDate)
        if (index < 0) return
        // With dates [d0, d1, d2] and d1 selected, -1 gives index 2 (d2, older) and +1 gives index
        // 0 (d0). A step past either end does nothing.
        val date = s.dates.getOrNull(index - delta) ?: return
        // Clears the old day's rows and counts so they are not shown under the new date.
        uiState.update { it.copy(selectedDate = date, recordings = emptyList(), hourly = emptyMap(), nextRefreshAt = 0L) }
        // The newest day gets live polling. Any other day is loaded once, after the polling is
        // stopped.
        if (date == s.dates.first()) {
            startRefresh()
        } else {
            refreshJob?.cancel()
            refreshJob = null
            viewModelScope.launch { LoadDateCoroutine(this@PlaybackViewModel, date).run(this) }
        }
    }

    /**
     * Adds the channel to mutedChannels, or removes it if it is already there.
     */
    fun toggleChannel(channel: String) {
        uiState.update { s ->
            s.copy(mutedChannels = if (channel in s.mutedChannels) s.mutedChannels - channel else s.mutedChannels + channel)
        }
    }

    /** Plays [recording] from the start, or pauses and resumes it while it is the one playing. */
    fun togglePlayback(recording: Recording) {
        val p = player ?: return
        // Tapping the recording that is playing toggles pause. Any other recording replaces the
        // whole queue with itself, and later recordings of its channel are then appended.
        if (uiState.value.nowPlayingKey == recording.key) {
            if (p.isPlaying) p.pause() else p.play()
        } else {
            p.setMediaItem(toMediaItem(recording))
            p.prepare()
            p.play()
            queueFollowingRecordings()
        }
        // Updates the keys at once rather than waiting for the listener's next event.
        refreshNowPlaying()
    }

    fun setAutoFollow(enabled: Boolean) {
        // The new value takes effect on the next queueFollowingRecordings call.
        SettingsStore.update { it.copy(autoFollow = enabled) }
    }

    /** Called every second: after [STILL_THERE_AFTER_MS] without a touch the live feed pauses and asks. */
    fun tick() {
        // Acts only while live polling is running and the prompt is not already shown.
        if (uiState.value.stillThere || refreshJob?.isActive != true) return
        // With a touch at time T, a tick at T + 1,799,999 ms returns here, and a tick at T +
        // 1,800,000 ms pauses the feed.
        if (System.currentTimeMillis() - lastUpdatedMillis < STILL_THERE_AFTER_MS) return
        refreshJob?.cancel()
        refreshJob = null
        // Pauses only this model's own items.
        player?.takeIf { it.currentMediaItem?.mediaId?.startsWith("tl:") == true }?.pause()
        uiState.update { it.copy(stillThere = true, nextRefreshAt = 0L) }
    }

    /** Continue resumes the live feed and playback; Stop ends playback and leaves the feed paused. */
    fun stillThereAnswer(stay: Boolean) {
        // Restarts the idle countdown so the next tick does not prompt again at once.
        touch()
        uiState.update { it.copy(stillThere = false) }
        if (stay) {
            // startRefresh returns early if a past day is selected by now.
            startRefresh()
            player?.takeIf { it.currentMediaItem?.mediaId?.startsWith("tl:") == true }?.play()
        } else {
            stopPlayback()
        }
    }

    /** Position and duration in ms of this model's item; (0, 0) while another or none plays. */
    fun progress(): Pair<Long, Long> {
        val p = player ?: return 0L to 0L
        if (p.currentMediaItem?.mediaId?.startsWith("tl:") != true) return 0L to 0L
        // media3 reports the duration as C.TIME_UNSET while it is still unknown.
        return p.currentPosition to p.duration
    }

    private inner class NowPlayingListener : Player.Listener {
        /**
         * onEvents receives the player's events in batches, so the keys are recomputed once per
         * batch.
         */
        override fun onEvents(player: Player, events: Player.Events) = refreshNowPlaying()
    }

    companion object {
        /**
         * 30 × 60,000 = 1,800,000 ms, or 30 minutes.
         */
        const val STILL_THERE_AFTER_MS = 30 * 60_000L
    }
}
