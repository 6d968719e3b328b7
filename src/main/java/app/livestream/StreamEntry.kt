package app.livestream

import app.model.AudioStream
import T1.D_2

class StreamEntry(
    val stream: AudioStream,
    val player: D_2,
    val level: LevelSample,
) {
    var failures: Int = 0
    var lastPosition: Long = -1L
    /**
     * Starts at creation, giving a new entry 15s before stall counting begins.
     */
    var lastChangeAt: Long = System.currentTimeMillis()
    /** When restartStream last reloaded this stream; 0 before the first restart. */
    var restartedAt: Long = 0L
    /** When the current stall began, or -1 while none is under way. */
    var stallStartedAt: Long = -1L
}
