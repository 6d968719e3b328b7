package player

/** A channel's playback as its button describes it: IDLE offers "play", any other state "stop". */
enum class PlaybackStatus { IDLE }
