package app.livestream

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.UnstableApi
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * The player that the live-audio media session shows: one playlist item per channel. Play,
 * pause and stop from the notification or a headset go to StreamManager, which plays the streams.
 */
@UnstableApi
class LooperHandler(looper: Looper) : SimpleBasePlayer(looper) {
    /** The channel names the playlist lists. */
    var items: List<String> = emptyList()
        private set

    fun submitItems(newItems: List<String>) {
        items = newItems
        invalidateState()
    }

    /** Re-reads the playing state from StreamManager. */
    fun refresh() = invalidateState()

    /** Items for the channels playing now, or the suspended ones while none plays. */
    fun buildItems(): List<String> = StreamManager.activeChannels.ifEmpty { StreamManager.pendingChannels }

    private fun itemData(name: String): MediaItemData =
            MediaItemData.Builder(name)
                .setMediaItem(
                    MediaItem.Builder()
                        .setMediaId(name)
                        .setMediaMetadata(MediaMetadata.Builder().setTitle(name).setArtist("Angeles Intel").build())
                        .build(),
                )
                .setIsDynamic(true)
                .build()

    override fun getState(): State {
        val playing = StreamManager.activeChannels.isNotEmpty()
        return State.Builder()
            .setAvailableCommands(
                Player.Commands.Builder()
                    .addAll(
                        Player.COMMAND_PLAY_PAUSE,
                        Player.COMMAND_STOP,
                        Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
                        Player.COMMAND_GET_TIMELINE,
                        Player.COMMAND_GET_METADATA,
                    )
                    .build(),
            )
            .setPlaylist(items.map(::itemData))
            .setPlayWhenReady(playing, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setPlaybackState(if (items.isEmpty()) Player.STATE_IDLE else Player.STATE_READY)
            .build()
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        if (playWhenReady) StreamManager.resumePending() else StreamManager.suspendAll()
        return Futures.immediateVoidFuture()
    }

    override fun handleStop(): ListenableFuture<*> {
        StreamManager.stopAll()
        return Futures.immediateVoidFuture()
    }

    override fun handleRelease(): ListenableFuture<*> = Futures.immediateVoidFuture()
}
