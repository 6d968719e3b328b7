// Joins the minified Player.Listener names that the live-stream listener overrides to media3.
package M1

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

typealias Q_2 = PlaybackException

val PlaybackException.l: Int get() = errorCode

/** Player.Listener with the callbacks under their minified names. */
interface W_2 : Player.Listener {
    fun A(playbackState: Int, playWhenReady: Boolean) {}
    fun H(playbackState: Int) {}
    fun X(isPlaying: Boolean) {}
    fun v(error: PlaybackException) {}

    @Deprecated("media3 still reports it")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = A(playbackState, playWhenReady)
    override fun onPlaybackStateChanged(playbackState: Int) = H(playbackState)
    override fun onIsPlayingChanged(isPlaying: Boolean) = X(isPlaying)
    override fun onPlayerError(error: PlaybackException) = v(error)
}
