package app.feed

import access.AdminAccess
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.Recording
import repository.RecordingsRepository
import settings.AppSettings

/**
 * Holds the recordings feed state and drives a MediaController bound to PlaybackService. Only
 * items whose media id starts with "tl:" count as this model's own queue.
 */
internal class PlaybackViewModel(application: Application) :
    AndroidViewModel(application) {

    private val recordingRepository = RecordingsRepository()

    /**
     * Stays null until the async controller build completes, and every playback method returns
     * early while it is null.
     */
    var player: MediaController? = null
    var refreshJob: Job? = null

    /**
     * Positional arguments, so their order must match the RecordingsUiState constructor.
     */
    private val uiState = MutableStateFlow(
        RecordingsUiState(
            emptyList(), null, emptyList(), emptyMap(), emptySet(), emptyList(),
            false, null, false, 0L, null, null, false, false
        )
    )
    val uiStateFlow: StateFlow<RecordingsUiState> = uiState.asStateFlow()

    var lastUpdatedMillis = System.currentTimeMillis()

    init {
        val token = SessionToken(application, ComponentName(application, PlaybackService::class.java))
        val controllerFuture = MediaController.Builder(application, token).buildAsync()
        // Runs on the main executor after the future completes, so get() does not block.
        controllerFuture.addListener({
            player = controllerFuture.get()
        }, ContextCompat.getMainExecutor(application))
        viewModelScope.launch {
            uiState.value.selectedKey?.let { loadFeed(it, false) }
        }
    }

    /**
     * A silent load neither shows the loading flag nor clears an existing error.
     */
    private suspend fun loadFeed(key: String, silent: Boolean) {
        if (!silent) {
            uiState.update { it.copy(isLoading = true, error = null) }
        }
        try {
            val feed = recordingRepository.fetchFeed(key)
            // Drop the result if another key was selected while it was loading.
            if (uiState.value.selectedKey != key) return
            // "Admin Net" channels are hidden unless admin access is set when the feed arrives.
            // Results are sorted newest first.
            val recordings = feed.recordings
                .filter { AdminAccess.isAdmin.value || !it.channel.contains("Admin Net") }
                .sortedWith(compareByDescending { it.recordedAt })
            // Channel info is filtered by the same rule, so it never lists a channel whose
            // recordings were dropped.
            uiState.update { s ->
                val channelInfo = (feed.channelInfo ?: emptyMap())
                    .filterKeys { AdminAccess.isAdmin.value || !it.contains("Admin Net") }
                s.copy(
                    recordings = recordings,
                    channelInfo = channelInfo,
                    isLoading = false,
                    error = null,
                    loadFailed = false,
                )
            }
            // Runs after the state update so queueing and now-playing see the new recordings.
            queueFollowingRecordings()
            refreshNowPlaying()
        } catch (e: Exception) {
            uiState.update { s ->
                if (silent && s.recordings.isNotEmpty()) {
                    s.copy(loadFailed = true)
                } else {
                    s.copy(
                        isLoading = false,
                        error = "Couldn't load the recordings feed. It will retry automatically",
                        loadFailed = true,
                    )
                }
            }
        }
    }

    /**
     * The "tl:" prefix on the media id is how stop, queue and refresh recognise this model's
     * items. The artist is empty when there is no recorded time.
     */
    private fun toMediaItem(recording: Recording): MediaItem {
        val metadata = MediaMetadata.Builder()
            .setTitle(recording.channel)
            .setArtist(recording.recordedInstant()?.let { Recording.TIME_FORMATTER.format(it) } ?: "")
            .build()
        return MediaItem.Builder()
            .setMediaId("tl:" + recording.id)
            .setUri(recording.url?.let { Uri.parse(it) })
            .setMediaMetadata(metadata)
            .build()
    }

    /**
     * Another app's queue is left playing, but this model's UI state is always reset.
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
                playbackPending = false,
            )
        }
    }

    override fun onCleared() {
        player?.also(MediaController::release)
        player = null
    }

    fun touch() {
        lastUpdatedMillis = System.currentTimeMillis()
    }

    // Appends later recordings of the current channel that are not queued yet.
    fun queueFollowingRecordings() {
        val p = player ?: return
        // The setting is read on every call, so toggling it takes effect on the next refresh.
        if (!AppSettings.current().autoQueueNext) return

        val nowMediaId = p.currentMediaItem?.mediaId ?: return
        if (!nowMediaId.startsWith("tl:")) return
        val nowKey = nowMediaId.removePrefix("tl:")

        val recordings = uiState.value.recordings
        val current = recordings.firstOrNull { it.id == nowKey } ?: return

        // Already queued ids are collected so repeated calls never add the same recording twice.
        val queuedKeys = (0 until p.mediaItemCount)
            .map { p.getMediaItemAt(it).mediaId.removePrefix("tl:") }
            .toSet()

        // Example: if channel A is playing its 10:00 item, its later 10:10 and 10:05 items are
        // appended oldest first. Other channels are skipped.
        recordings
            .filter { it.channel == current.channel && it.recordedAt > current.recordedAt && it.id !in queuedKeys }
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

        val wantedKey: String? =
            if (!shouldHaveNext) {
                null
            } else if (p.hasNextMediaItem()) {
                // removePrefix leaves a non-tl id unchanged.
                p.getMediaItemAt(p.nextMediaItemIndex).mediaId.removePrefix("tl:")
            } else {
                null
            }

        uiState.update { s ->
            s.copy(
                nowPlayingKey = if (shouldHaveNext) nowKey else null,
                nextKey = wantedKey,
                isPlaying = shouldHaveNext && p.isPlaying,
            )
        }
    }
}
