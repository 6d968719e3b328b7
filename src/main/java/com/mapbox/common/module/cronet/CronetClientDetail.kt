/*
 * Drains a native ReadStream into an in-memory Okio buffer through one reusable 4096-byte direct
 * buffer, throwing IOException on the first failed read; it also holds a module-wide single-thread
 * executor.
 */
package com.mapbox.common.module.cronet

import com.mapbox.bindgen.DataRef
import com.mapbox.common.Buffer
import com.mapbox.common.ReadStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import okio.Buffer as OkioBuffer

internal val callbackExecutor = Executors.newSingleThreadExecutor()

internal fun ReadStream.toOkioBuffer(): OkioBuffer {

    val okioBuffer = OkioBuffer()

    /* Direct buffer that the native read fills in place. */
    val javaByteBuffer = ByteBuffer.allocateDirect(4096)

    val readBuffer = Buffer(DataRef(javaByteBuffer))

    while (isExhausted().not()) {

        /* Reset buffer before read */
        javaByteBuffer.clear()

        val readValue = this.read(readBuffer)

        if (!readValue.isValue) {
            throw IOException(readValue.error!!)
        }

        /* Set data view after read */
        javaByteBuffer.limit(readValue.value!!.toInt())

        // Copies bytes from position 0 up to the read count into the Okio buffer, which advances
        // the direct buffer's position; the clear at the top of the loop resets it for the next
        // read.
        okioBuffer.write(javaByteBuffer)
    }

    return okioBuffer
}
