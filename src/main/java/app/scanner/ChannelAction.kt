package app.scanner

import app.model.AudioStream

/** Keep on an auto-added channel: hands the stream to [onKeep]. */
class ChannelAction(private val onKeep: (Any?) -> Unit, private val stream: AudioStream, private val kind: Int) : () -> Unit {
    override fun invoke() = onKeep(stream)
}
