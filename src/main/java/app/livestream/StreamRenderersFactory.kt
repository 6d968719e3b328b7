/*
 * Hooks a loudness meter into ExoPlayer's audio output. The factory builds an audio sink whose
 * only processor is LevelProcessor. That processor copies each 16-bit PCM buffer through unchanged
 * and, while the shared LevelSample's mode is nonzero, writes the buffer's RMS and the time it was
 * measured into that sample.
 */
package app.livestream

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/** Renderers whose audio passes through a processor that measures its level into [level]. */
@UnstableApi
class StreamRenderersFactory(context: Context, private val level: LevelSample) :
    DefaultRenderersFactory(context) {
    /**
     * The float-output and playback-params flags are not used; the sink is DefaultAudioSink's
     * default build plus the level processor.
     */
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
    ): AudioSink = DefaultAudioSink.Builder(context)
        .setAudioProcessors(arrayOf<AudioProcessor>(LevelProcessor(level)))
        .build()
}

/** Passes 16-bit PCM through unchanged and stores the RMS of each buffer. */
@UnstableApi
private class LevelProcessor(private val level: LevelSample) : BaseAudioProcessor() {
    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // Any other encoding is refused with UnhandledAudioFormatException; returning the input
        // format means the output format equals the input.
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        return inputAudioFormat
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val size = inputBuffer.remaining()
        if (size == 0) return
        if (level.mode != 0) {
            // The duplicate has its own position, so reading samples leaves inputBuffer's position
            // where the copy at the end needs it.
            val samples = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            var sum = 0.0
            val n = samples.remaining()
            while (samples.hasRemaining()) {
                // Samples are scaled to -1..1: a sample of 16384 gives 0.5, which adds 0.25 to the
                // sum.
                val s = samples.get() / 32768.0
                sum += s * s
            }
            // A buffer holding a single byte has no whole sample, and 0.0 / 0 would store NaN.
            if (n > 0) {
                level.rms = sqrt(sum / n).toFloat()
                level.sampledAt = System.currentTimeMillis()
            }
        }
        // The whole input is copied and consumed, then flip makes the output buffer readable from
        // its start.
        replaceOutputBuffer(size).put(inputBuffer).flip()
    }
}
