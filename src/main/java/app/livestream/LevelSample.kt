package app.livestream

/**
 * The latest loudness of one stream, written from the audio thread by its level processor.
 * [mode] 0 measures nothing; any other mode keeps [rms] (0..1 of full scale) and [sampledAt].
 */
class LevelSample {
    @Volatile var mode: Int = 0
    @Volatile var rms: Float = 0f
    @Volatile var sampledAt: Long = 0L
}
