package app.channels

/** A named set of channels, listed one row each. */
class ChannelGroup(val channels: List<ChannelOption>)

/** One channel of a group: its [name] and the page [url] a tap opens. */
class ChannelOption(val name: String, val url: String)
