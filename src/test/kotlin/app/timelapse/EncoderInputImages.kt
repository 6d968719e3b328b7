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
 * sized to the configured format; Robolectric's codec has none of its own.
 */
@Implements(MediaCodec::class)
class EncoderInputImages : ShadowMediaCodec() {
    @Implementation
    protected fun getImage(input: Boolean, index: Int): Image {
        val width = getInputFormat().getInteger(MediaFormat.KEY_WIDTH)
        val height = getInputFormat().getInteger(MediaFormat.KEY_HEIGHT)
        return PlanarImage(width, height)
    }

    private class PlanarImage(private val w: Int, private val h: Int) : Image() {
        private val planes = arrayOf<Plane>(plane(w, w * h), plane(w / 2, w * h / 4), plane(w / 2, w * h / 4))
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = planes
        override fun close() = Unit

        private fun plane(rowStride: Int, size: Int): Plane = object : Plane() {
            private val bytes: ByteBuffer = ByteBuffer.allocate(size)
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 1
            override fun getBuffer() = bytes
        }
    }
}
