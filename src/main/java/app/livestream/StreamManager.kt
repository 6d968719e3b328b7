/*
 * Runs a set of live audio channels, each with its own ExoPlayer, kept in activeStreams by stream
 * URL, and publishes each channel's connection status as a StateFlow. Start, stop, suspend and
 * resume calls change the maps and then call updateService, which saves the playing URLs, takes or
 * gives up audio focus, and starts or stops LiveAudioService before notifyService refreshes the
 * controller and the notification. Suspended streams wait in pendingStreams until resumePending
 * starts them again. app must be set before any of these calls, because its getter reads a
 * lateinit field.
 */
package app.livestream

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import telemetry.Telemetry as Analytics
import app.settings.SettingsStore
import app.http.MediaHostOverride
import app.model.AudioStream
import app.terms.TermsAcceptance
import com.ralmevan.angelesintel.audio.LiveAudioService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object StreamManager {

    /**
     * Main.immediate runs work at once when already on the main thread, and SupervisorJob keeps
     * one failed child from cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each entry owns its player, which is released when stopStream or suspendAll removes the
     * entry.
     */
    internal val activeStreams = mutableMapOf<String, StreamEntry>()
    /**
     * Filled by suspendAll, emptied by resumePending and stopAll, and trimmed of any URL that is
     * playing again.
     */
    internal val pendingStreams = mutableMapOf<String, AudioStream>()
    /** Hold deadlines of the audible channels, by stream URL (see activeChannelsJob). */
    internal val pausedStreams = mutableMapOf<String, Long>()
    var controller: LooperHandler? = null
    private lateinit var appContext: Context
    /**
     * The application context; the app's start sets it (and starts the watchdog, the audible-level
     * job and the network watch), and from then on the manager is [ready].
     */
    var app: Context
        get() = appContext
        set(value) {
            appContext = value
            // Set to true here; no shown code sets it back to false.
            ready.value = true
        }
    val ready = MutableStateFlow(false)
    private var audioFocusRequest: android.media.AudioFocusRequest? = null
    /**
     * Remembered so that new players start at the ducked volume; it is reset when audio focus is
     * abandoned.
     */
    private var ducked = false

    /**
     * startStream adds a URL, stopStream removes it, and suspendAll clears the map.
     */
    private val _connectionStates = MutableStateFlow<Map<String, ChannelState>>(emptyMap())
    val connectionStates: StateFlow<Map<String, ChannelState>> = _connectionStates.asStateFlow()

    internal val _pendingStates = MutableStateFlow<Set<String>>(emptySet())
    val pendingStates: StateFlow<Set<String>> = _pendingStates.asStateFlow()

    var online = true

    private val focusReceiver = FocusListener()

    /**
     * mutableMapOf keeps insertion order, so the names follow the order in which the streams
     * started.
     */
    val activeChannels
        get() = activeStreams.values.map { e -> e.stream.getShortNameOrDisplayName() }

    val pendingChannels
        get() = pendingStreams.values.map { s -> s.getShortNameOrDisplayName() }

    /** Focus went elsewhere (or the output became noisy): suspend, so Play can resume. */
    fun onAudioFocusLost() = suspendAll()

    /** The network is back: reload the streams that lost it. */
    fun onNetworkAvailable() {
        online = true
        // Each channel is marked RECONNECTING, then reloaded on the player it already has.
        activeStreams.values.toList().forEach { entry ->
            setConnectionState(entry.stream.url, ChannelStatus.RECONNECTING)
            restartStream(entry)
        }
    }

    fun onNetworkLost() {
        online = false
        // The players stay alive; only the reported status changes.
        activeStreams.keys.forEach { setConnectionState(it, ChannelStatus.OFFLINE) }
    }

    fun setDucked(d: Boolean) {
        ducked = d
        // Ducked players play at 0.2 volume, all others at full volume.
        activeStreams.values.forEach { it.player.volume = if (d) 0.2f else 1f }
    }

    fun startStream(stream: AudioStream) {
        // A URL that is already playing is ignored, so there is never more than one player per
        // URL.
        if (stream.url in activeStreams) return
        if (TermsAcceptance.acceptedFlow.value) return

        // The same LevelSample goes to the renderers factory and into the entry.
        val s = LevelSample().apply { mode = 2 }
        val renderersFactory = StreamRenderersFactory(app, s)
        // Passing false means ExoPlayer does not take audio focus itself; updateService requests
        // it for all streams together.
        val player = ExoPlayer.Builder(app, renderersFactory)
            .setAudioAttributes(
                androidx.media3.common.AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                false
            )
            .setHandleAudioBecomingNoisy(true)
            .setMediaSourceFactory(MediaHostOverride.mediaSourceFactory(app))
            .build()

        val entry = StreamEntry(stream, player, s)
        player.addListener(PlayerListener(entry, stream))

        // The entry is stored before updateService runs, so the focus and service logic already
        // count it.
        activeStreams[stream.url] = entry
        // Start at the same duck level as the streams that are already playing
        player.volume = if (ducked) 0.2f else 1.0f
        player.setMediaItem(MediaItem.fromUri(stream.url))
        player.prepare()
        player.playWhenReady = true

        // startedAt is set once here; setConnectionState keeps it across later status changes.
        _connectionStates.update {
            it + (stream.url to ChannelState(ChannelStatus.RECONNECTING, System.currentTimeMillis()))
        }
        if (!online) {
            setConnectionState(stream.url, ChannelStatus.OFFLINE)
        }

        Analytics.track("Audio.started",
            mapOf("channel" to stream.displayName))

        updateService()
    }

    fun stopStream(url: String) {
        // An unknown URL returns at once without tracking or service updates.
        val e = activeStreams.remove(url) ?: return
        e.player.release()
        Analytics.track("Audio.stopped",
            mapOf("channel" to e.stream.displayName))
        _connectionStates.update { it - url }
        updateService()
    }

    fun stopAll() {
        // Pending streams are cleared first, so when the last stopStream calls updateService the
        // service stops instead of staying up for suspended streams.
        pendingStreams.clear()
        activeStreams.keys.toList().forEach { stopStream(it) }
        notifyService()
    }

    /** Tear down all streams without telling the user they were removed.
     *  The streams are saved as pending so resumePending() can bring them
     *  back. */
    fun suspendAll() {
        // With nothing playing it returns early, so streams saved by an earlier suspend are kept.
        if (activeStreams.isEmpty()) return
        val toSuspend = activeStreams.values.toList()
        pendingStreams.clear()
        // The streams are saved before their players are released.
        toSuspend.forEach { e -> pendingStreams[e.stream.url] = e.stream }
        toSuspend.forEach { it.player.release() }
        activeStreams.clear()
        // updateService then finds nothing active but some streams pending, so it keeps the
        // service and refreshes the notification.
        _connectionStates.value = emptyMap()
        updateService()
    }

    fun setConnectionState(url: String, status: ChannelStatus) {
        _connectionStates.update { current ->
            val prev = current[url]
            // An unknown URL or an unchanged status leaves the map as it is, so the StateFlow
            // emits nothing.
            if (prev != null && prev.status != status) {
                current + (url to ChannelState(status, prev.startedAt))
            } else current
        }
    }

    /** Reloads the stream of an entry from scratch on its existing player. */
    fun restartStream(entry: StreamEntry) {
        val player = entry.player
        // The player is stopped and reused, not released, so its listener and volume stay in
        // place.
        player.stop()
        player.setMediaItem(MediaItem.fromUri(entry.stream.url))
        player.prepare()
        player.playWhenReady = true
        entry.restartedAt = System.currentTimeMillis()
        entry.stallStartedAt = -1L
    }

    fun notifyService() {
        controller?.let {
            it.refresh()
            // The controller's list is built only when it is empty.
            if (it.items.isEmpty()) it.submitItems(it.buildItems())
        }

        // Reading the context fails fast if it was never set
        app
        // With no running service instance, nothing is updated.
        LiveAudioService.instance?.updateNotification()
    }

    /** Resume all streams that were previously suspended. */
    fun resumePending() {
        // The list is copied and cleared first; a stream that startStream turns down is not put
        // back.
        val toResume = pendingStreams.values.toList()
        pendingStreams.clear()
        toResume.forEach { startStream(it) }
        notifyService()
    }

    fun updateService() {
        // Keeps the playing channels, so they can resume at the next launch.
        SettingsStore.update { s -> s.copy(playing = activeStreams.keys.toList()) }

        if (activeStreams.isNotEmpty()) {
            // Any stream that is playing again drops out of the pending map.
            pendingStreams.keys.removeAll(activeStreams.keys)
        }

        if (activeStreams.isEmpty()) {
            // Release audio focus when no streams
            audioFocusRequest?.let {
                app.getSystemService(AudioManager::class.java)
                    ?.abandonAudioFocusRequest(it)
                audioFocusRequest = null
                ducked = false
            }
            // The service stays up, with a fresh notification, while suspended streams are
            // waiting.
            if (pendingStreams.isEmpty())
                app.stopService(Intent(app, LiveAudioService::class.java))
            else
                notifyService()
            return
        }

        // Request audio focus when streams are active
        if (audioFocusRequest == null) {
            val manager = app.getSystemService(AudioManager::class.java)
            if (manager != null) {
                val attrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setOnAudioFocusChangeListener(focusReceiver)
                    .build()
                manager.requestAudioFocus(request)
                audioFocusRequest = request
            }
        }

        // If starting the service fails, the error is logged and notifyService still runs.
        runCatching {
            ContextCompat.
            startForegroundService(app,
                Intent(app, LiveAudioService::class.java))
        }.onFailure { Log.w("AngelesIntel", "foreground service refused: ${it.message}") }
        notifyService()
    }

}
