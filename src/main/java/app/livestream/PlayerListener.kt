/*
 * Turns one player's callbacks into StreamManager calls for a single stream. The first override
 * reports a focus loss, the second reloads an ended stream, the third reports connection status,
 * and the fourth logs errors by name. Membership of stream.url in activeStreams decides whether a
 * stream is reloaded or shown as recovering. The online flag decides whether playback is reported
 * LIVE or OFFLINE.
 */
package app.livestream

import M1.Q_2
import M1.W_2
import app.model.AudioStream
import android.util.Log
import M1.l
import app.livestream.StreamManager.activeStreams
import app.livestream.StreamManager.onAudioFocusLost
import app.livestream.StreamManager.online
import app.livestream.StreamManager.restartStream
import app.livestream.StreamManager.setConnectionState

/**
 * entry holds the mutable counters that these overrides reset and that restartStream receives.
 */
class PlayerListener(
    val entry: StreamEntry,
    val stream: AudioStream,
) : W_2 {
    override fun A(playbackState: Int, playWhenReady: Boolean) {
        // Ready (3 = STATE_READY) but no longer set to play.
        if (!playWhenReady && playbackState == 3) {
            // Any other state, or a ready state with play still set, is ignored.
            onAudioFocusLost()
        }
    }

    override fun H(playbackState: Int) {
        // Restart a stream that ended (4 = STATE_ENDED) while still wanted.
        if (playbackState == 4 &&
            activeStreams.containsKey(stream.url)
        ) {
            // Only channels still in activeStreams are reloaded, so an ended stream that has been
            // removed stays stopped.
            restartStream(entry)
        }
    }

    override fun X(isPlaying: Boolean) {
        if (isPlaying) {
            // Resetting lastChangeAt and failures gives a resumed stream a fresh 15s stall window
            // in the poll job and a failure count back at zero.
            entry.lastChangeAt = System.currentTimeMillis()
            entry.failures = 0
            // For example, playback that starts while online is false is reported OFFLINE rather
            // than LIVE.
            setConnectionState(
                entry.stream.url,
                if (online) ChannelStatus.LIVE else ChannelStatus.OFFLINE,
            )
        } else if (stream.url in activeStreams) {
            // Stopped while still wanted: show recovery.
            setConnectionState(stream.url, ChannelStatus.RECONNECTING)
        }
    }

    /**
     * Unknown codes at or above 1000000 are labelled custom, and any other unlisted code is
     * labelled invalid.
     */
    override fun v(error: Q_2) {
        // Log the error by name, and show recovery for channels still wanted.
        val kind = when (error.l) {
            -100 -> "ERROR_CODE_DISCONNECTED"
            -6 -> "ERROR_CODE_NOT_SUPPORTED"
            -4 -> "ERROR_CODE_PERMISSION_DENIED"
            -3 -> "ERROR_CODE_BAD_VALUE"
            -2 -> "ERROR_CODE_INVALID_STATE"
            7000 -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
            7001 -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
            -110 -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
            -109 -> "ERROR_CODE_END_OF_PLAYLIST"
            -108 -> "ERROR_CODE_SETUP_REQUIRED"
            -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED"
            -106 -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
            -105 -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
            -104 -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
            -103 -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
            -102 -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
            1000 -> "ERROR_CODE_UNSPECIFIED"
            1001 -> "ERROR_CODE_REMOTE_ERROR"
            1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
            1003 -> "ERROR_CODE_TIMEOUT"
            1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
            // The 2000s name I/O failures, the 3000s parsing, the 4000s decoding, the 5000s audio
            // output and the 6000s DRM; for example, 2002 logs
            // ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT.
            2000 -> "ERROR_CODE_IO_UNSPECIFIED"
            2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
            2003 -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
            2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND"
            2006 -> "ERROR_CODE_IO_NO_PERMISSION"
            2007 -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
            2008 -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
            3001 -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
            3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
            3003 -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
            3004 -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
            4001 -> "ERROR_CODE_DECODER_INIT_FAILED"
            4002 -> "ERROR_CODE_DECODER_QUERY_FAILED"
            4003 -> "ERROR_CODE_DECODING_FAILED"
            4004 -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
            4005 -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
            4006 -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
            5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
            5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
            5003 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
            5004 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
            6000 -> "ERROR_CODE_DRM_UNSPECIFIED"
            6001 -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
            6002 -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
            6003 -> "ERROR_CODE_DRM_CONTENT_ERROR"
            6004 -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
            6005 -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
            6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR"
            6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED"
            6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
            else -> if (error.l >= 1000000) "custom error code" else "invalid error code"
        }
        // The code only picks the logged name and never changes what happens next.
        Log.w("AngelesIntel", "live ${stream.displayName}: $kind")
        // An error from a channel no longer in activeStreams changes no status, so a removed
        // stream is not shown as recovering.
        if (stream.url in activeStreams) {
            setConnectionState(stream.url, ChannelStatus.RECONNECTING)
        }
    }
}
