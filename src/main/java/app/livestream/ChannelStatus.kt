package app.livestream

/** A live channel's connection as shown to the user. */
enum class ChannelStatus { LIVE, OFFLINE, RECONNECTING, DOWN }
