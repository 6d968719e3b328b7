/*
 * Turns a list of image paths into an H.264 MP4, and registers exports in the MediaStore gallery.
 * encodeVideo loads each frame through loadBitmap and sizes the encoder and muxer from the first
 * readable frame. It converts each frame to YUV with copyBitmapToYuv, queues it, and calls
 * drainEncoder to move finished output into the muxer. createGalleryEntry inserts a gallery row,
 * pending on Android 10+, and markPublished clears that flag afterwards.
 */
package app.timelapse

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.ensureActive

object TimelapseExporter {

    /** Encode [frames] into one MP4, reporting progress after each frame is encoded, one at a time. */
    suspend fun encodeVideo(
        context: Context,
        frames: List<String>,
        fps: Int,
        output: File,
        onProgress: (Float) -> Unit,
    ) {
        // Whole microseconds per frame, so 30 fps gives 33333; fps must be positive, since zero
        // throws ArithmeticException.
        val frameMicros = 1_000_000L / fps
        val bufferInfo = MediaCodec.BufferInfo()
        // A Ref lets drainEncoder write the muxer track index back. While it is -1 the muxer has
        // not been started, and the finally block checks this before stopping it.
        val videoTrack = Ref.IntRef().apply { element = -1 }
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null
        var encodedWidth = 0
        var encodedHeight = 0
        // Counts frames actually queued, which can be fewer than frames.size because unreadable
        // paths are skipped; it drives every presentation timestamp.
        var framesEncoded = 0

        try {
            for ((index, path) in frames.withIndex()) {
                // A cancelled coroutine throws here between frames, and the finally block still
                // releases the codec and muxer.
                coroutineContext.ensureActive()
                val bitmap = loadBitmap(context, path) ?: continue
                // The first readable frame fixes the output size for the whole video; later frames
                // of other sizes are scaled to it.
                if (encoder == null) {
                    // H.264 wants even dimensions.
                    val scale = min(1f, 1920f / bitmap.width)
                    // A 3840x2160 frame gets scale 0.5 and becomes 1920x1080. A 1001x751 frame
                    // keeps scale 1 and rounds down to 1000x750.
                    encodedWidth = (bitmap.width * scale).toInt() / 2 * 2
                    encodedHeight = (bitmap.height * scale).toInt() / 2 * 2
                    val format = MediaFormat
                        .createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodedWidth, encodedHeight)
                        .apply {
                            setInteger(
                                MediaFormat.KEY_COLOR_FORMAT,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                            )
                            // 0.15 bits per pixel per frame, clamped: 1920x1080 at 30 fps gives
                            // 9,331,200, while 640x480 at 10 fps gives 460,800 and is raised to
                            // 2,000,000.
                            setInteger(
                                MediaFormat.KEY_BIT_RATE,
                                (encodedWidth * encodedHeight * fps * 0.15)
                                    .toInt().coerceIn(2_000_000, 16_000_000),
                            )
                            setInteger(MediaFormat.KEY_FRAME_RATE, fps)
                            // Requests a key frame every second of video.
                            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
                        }
                    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC).apply {
                        configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                        start()
                    }
                    // The muxer is only created here; it is started in drainEncoder once the
                    // encoder reports its output format.
                    muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                }
                val encoderRef = encoder!!
                val muxerRef = muxer!!

                val frame = if (bitmap.width == encodedWidth && bitmap.height == encodedHeight) {
                    bitmap
                } else {
                    Bitmap.createScaledBitmap(bitmap, encodedWidth, encodedHeight, true)
                }
                var inputIndex: Int
                // Waits up to 10 ms per try for a free input buffer, draining output in between so
                // the encoder can move on.
                do {
                    inputIndex = encoderRef.dequeueInputBuffer(10_000)
                    if (inputIndex < 0) drainEncoder(encoderRef, muxerRef, bufferInfo, videoTrack, false)
                } while (inputIndex < 0)
                val inputImage = encoderRef.getInputImage(inputIndex)
                    ?: throw ExportException("The encoder gave no input image")
                // Writes the pixels straight into the codec's input image, so no separate byte
                // buffer is built.
                copyBitmapToYuv(frame, inputImage)
                // The size is a 4:2:0 frame, 1.5 bytes per pixel: 1920x1080 gives 3,110,400.
                // Timestamps use framesEncoded, so skipped paths leave no gap: the third queued
                // frame at 30 fps sits at 66,666 µs.
                encoderRef.queueInputBuffer(
                    inputIndex,
                    0,
                    encodedWidth * encodedHeight * 3 / 2,
                    framesEncoded * frameMicros,
                    0,
                )
                // Only the scaled copy made above is recycled; the loaded bitmap is not.
                if (frame !== bitmap) frame.recycle()
                framesEncoded++
                drainEncoder(encoderRef, muxerRef, bufferInfo, videoTrack, false)
                // Progress counts input paths, skipped ones included, so it reaches 1.0 before the
                // final drain.
                onProgress((index + 1).toFloat() / frames.size)
            }
            // With no readable frame the encoder was never created, so the finally block has
            // nothing to release.
            if (framesEncoded == 0) throw ExportException("None of the frames could be read")
            val encoderRef = encoder!!
            val muxerRef = muxer!!
            var inputIndex: Int
            do {
                inputIndex = encoderRef.dequeueInputBuffer(10_000)
                if (inputIndex < 0) drainEncoder(encoderRef, muxerRef, bufferInfo, videoTrack, false)
            } while (inputIndex < 0)
            // An empty end-of-stream buffer, stamped just after the last frame.
            encoderRef.queueInputBuffer(
                inputIndex,
                0,
                0,
                framesEncoded * frameMicros,
                MediaCodec.BUFFER_FLAG_END_OF_STREAM,
            )
            // Blocks until the end-of-stream buffer comes out, so every encoded frame reaches the
            // muxer before it is stopped.
            drainEncoder(encoderRef, muxerRef, bufferInfo, videoTrack, true)
        } finally {
            // Each release step is wrapped separately so one failure does not skip the later ones.
            runCatching { encoder?.stop() }
            runCatching { encoder?.release() }
            runCatching { if (videoTrack.element >= 0) muxer?.stop() }
            runCatching { muxer?.release() }
        }
    }

    /** Pull everything the encoder has so far into the muxer; with [endOfStream], wait it out. */
    private fun drainEncoder(
        codec: MediaCodec,
        muxer: MediaMuxer,
        info: MediaCodec.BufferInfo,
        videoTrack: Ref.IntRef,
        endOfStream: Boolean,
    ) {
        while (true) {
            // Without end of stream it only polls and returns at once when nothing is ready. With
            // end of stream it waits 10 ms per try and keeps looping.
            val outputIndex = codec.dequeueOutputBuffer(info, if (endOfStream) 10_000 else 0)
            when {
                outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    if (!endOfStream) return
                }

                // The first format change adds the single video track and starts the muxer;
                // samples before this are not written.
                outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    videoTrack.element = muxer.addTrack(codec.outputFormat)
                    muxer.start()
                }

                outputIndex >= 0 -> {
                    val buffer = codec.getOutputBuffer(outputIndex)!!
                    // Codec config data is dropped because the muxer takes it from the output
                    // format.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (info.size > 0 && videoTrack.element >= 0) {
                        buffer.position(info.offset)
                        buffer.limit(info.offset + info.size)
                        muxer.writeSampleData(videoTrack.element, buffer, info)
                    }
                    codec.releaseOutputBuffer(outputIndex, false)
                    // Leaves only when the end-of-stream buffer has been released.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    /**
     * Hardware bitmaps are turned off because their pixels cannot be read with getPixels. Returns
     * null on a failed load or a non-bitmap drawable.
     */
    internal suspend fun loadBitmap(context: Context, path: String): Bitmap? {
        val result = Coil.imageLoader(context).execute(
            ImageRequest.Builder(context)
                .data(path)
                .allowHardware(false)
                .build(),
        )
        return ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
    }

    /** Fill a flexible YUV 4:2:0 image from an ARGB bitmap. */
    private fun copyBitmapToYuv(bitmap: Bitmap, image: Image) {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val planes = image.planes
        val yPlane = planes[0]
        val uPlane = planes[1]
        val vPlane = planes[2]
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        // Row and pixel strides are read per plane, so planar and interleaved chroma layouts are
        // both addressed correctly.
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        val uRowStride = uPlane.rowStride
        val uPixelStride = uPlane.pixelStride
        val vRowStride = vPlane.rowStride
        val vPixelStride = vPlane.pixelStride

        for (y in 0 until height) {
            val rowBase = y * width
            for (x in 0 until width) {
                val color = pixels[rowBase + x]
                val r = color shr 16 and 0xFF
                val g = color shr 8 and 0xFF
                val b = color and 0xFF
                // Integer BT.601 limited-range luma: white gives 235, black gives 16.
                val luma = (66 * r + 129 * g + 25 * b + 128 shr 8) + 16
                yBuffer.put(y * yRowStride + x * yPixelStride, luma.toByte())
                // Chroma comes from the top-left pixel of each 2x2 block, not an average; white
                // gives U and V of 128.
                if (y % 2 == 0 && x % 2 == 0) {
                    val u = (-38 * r - 74 * g + 112 * b + 128 shr 8) + 128
                    val v = (112 * r - 94 * g - 18 * b + 128 shr 8) + 128
                    uBuffer.put(y / 2 * uRowStride + x / 2 * uPixelStride, u.toByte())
                    vBuffer.put(y / 2 * vRowStride + x / 2 * vPixelStride, v.toByte())
                }
            }
        }
    }

    /**
     * Create the gallery entry for an export and return where it can be written. On Android 10+
     * it is marked pending.
     */
    fun createGalleryEntry(
        context: Context,
        collection: Uri,
        directory: String,
        name: String,
        mime: String,
    ): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            // On Android 10+ the file goes into a fixed subfolder under the given directory and
            // stays hidden until markPublished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$directory/Summit Watch")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                // Before Android 10 the folder is created on public storage and the row gets an
                // absolute file path.
                @Suppress("DEPRECATION")
                val folder = File(
                    Environment.getExternalStoragePublicDirectory(directory),
                    "Summit Watch",
                ).apply { mkdirs() }
                @Suppress("DEPRECATION")
                put(MediaStore.MediaColumns.DATA, File(folder, name).absolutePath)
            }
        }
        // A null insert becomes an ExportException.
        return context.contentResolver.insert(collection, values)
            ?: throw ExportException("Couldn't save to this phone")
    }

    /** Clear the pending flag of a gallery entry on Android 10+. */
    fun markPublished(context: Context, uri: Uri) {
        // Does nothing before Android 10, where no pending flag was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.update(
                uri,
                ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                null,
                null,
            )
        }
    }
}
