package app.model

/** The live stream a recording's channel belongs to, as [Recording.resolveTrafficStream] picks it. */
sealed interface TrafficStreamChoice

/** The Forest Net channel. */
data object ForestNetStream : TrafficStreamChoice

/** The Admin Net channel. */
data object AdminNetStream : TrafficStreamChoice

/** No known stream carries the channel. */
data object NoStream : TrafficStreamChoice
