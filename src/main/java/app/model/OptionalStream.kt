/*
 * TrafficStreamChoice holding one stream id; Recording.resolveTrafficStream fills it with a stream
 * url.
 */
package app.model

data class OptionalStream(val streamId: String) : TrafficStreamChoice
