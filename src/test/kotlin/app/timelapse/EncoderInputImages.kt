package app.timelapse

import android.graphics.ImageFormat
import android.media.Image
import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec

/**
 * The host's part for a video encoder: a device's codec hands out flexible YUV 4:2:0 input images
 * sized to the configured format, whose planes are its own input buffer, so what is written into
 * them is what a queued buffer carries; Robolectric's codec has no images of its own.
 */
@Implements(MediaCodec::class)
class EncoderInputImages : ShadowMediaCodec() {
    @Implementation
    protected fun getImage(input: Boolean, index: Int): Image {
        val width = getInputFormat().getInteger(MediaFormat.KEY_WIDTH)
        val height = getInputFormat().getInteger(MediaFormat.KEY_HEIGHT)
        return PlanarImage(width, height, getBuffer(true, index))
    }

    private class PlanarImage(private val w: Int, private val h: Int, buffer: ByteBuffer) : Image() {
        private val planes = arrayOf<Plane>(
            plane(w, buffer, 0, w * h), plane(w / 2, buffer, w * h, w * h / 4), plane(w / 2, buffer, w * h * 5 / 4, w * h / 4),
        )
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = planes
        override fun close() = Unit

        /** The [size] bytes of [buffer] from [offset], the same memory. */
        private fun plane(rowStride: Int, buffer: ByteBuffer, offset: Int, size: Int): Plane = object : Plane() {
            private val bytes: ByteBuffer = buffer.duplicate().apply { position(offset); limit(offset + size) }.slice()
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 1
            override fun getBuffer() = bytes
        }
    }
}
