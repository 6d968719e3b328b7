// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.bindgen

import java.nio.ByteBuffer

/** A direct byte buffer shared with the reader that fills it. */
class DataRef(val buffer: ByteBuffer)
