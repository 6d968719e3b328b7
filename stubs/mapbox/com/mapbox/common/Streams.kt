// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common

import com.mapbox.bindgen.DataRef
import com.mapbox.bindgen.Expected

/** A buffer a [ReadStream] reads into. */
class Buffer(val data: DataRef)

/** A body read in chunks: each read fills the buffer and gives the number of bytes read, or an error. */
interface ReadStream {
    fun isExhausted(): Boolean
    fun read(buffer: Buffer): Expected<String, Long>
}
