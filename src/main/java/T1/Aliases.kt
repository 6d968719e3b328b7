// Joins the minified ExoPlayer names that the live-stream watchdog uses to media3's ExoPlayer.
package T1

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer

typealias D_2 = ExoPlayer

/** Playhead position in ms. */
fun ExoPlayer.j0(): Long = currentPosition
fun ExoPlayer.A0(): Boolean = isPlaying
/** Checks the calling thread; reading the player's error does that. */
fun ExoPlayer.e1() { playerError }
/** The player's playback info, read here only for its error. */
val ExoPlayer.f0: ExoPlayer get() = this
val ExoPlayer.f: PlaybackException? get() = playerError
