package app.livestream

import T1.A0
import T1.e1
import T1.f
import T1.f0
import T1.j0
import app.livestream.StreamManager.activeStreams
import app.livestream.StreamManager.app as appContext
import app.livestream.StreamManager.online
import app.livestream.StreamManager.restartStream
import app.livestream.StreamManager.setConnectionState
import kotlinx.coroutines.delay

// Samples each stream's playhead every 5s; a playhead that stops advancing
// for more than 15s, or a player error, counts as a failure.
suspend fun statusPollJob() {
    while (true) {
        delay(5_000L)
        val ctx = appContext
        val now = System.currentTimeMillis()

        // Walk a snapshot of the streams.
        activeStreams.values.toList().forEach { entry ->
            // Offline: report it without counting a failure.
            if (!online) {
                // Offline entries keep their failure count and stall clock, and are not restarted.
                setConnectionState(entry.stream.url, ChannelStatus.OFFLINE)
                return@forEach
            }

            val pos = entry.player.j0()
            // Progress needs both A0() and a changed position; otherwise it falls through to the
            // stall check.
            val advanced = entry.player.A0() && pos != entry.lastPosition

            if (advanced) {
                entry.lastPosition = pos
                entry.lastChangeAt = System.currentTimeMillis()
                entry.failures = 0
                setConnectionState(
                    entry.stream.url,
                    if (online) ChannelStatus.LIVE else ChannelStatus.OFFLINE,
                )
                return@forEach
            }

            // Not stalled yet: only a player error counts as a failure.
            if (now - entry.lastChangeAt <= 15_000L) {
                entry.player.e1()
                if (entry.player.f0.f == null) return@forEach
            }

            // Failures reset on progress, so the third consecutive failure shows DOWN; the stream
            // restarts either way.
            val next = ++entry.failures
            setConnectionState(
                entry.stream.url,
                if (next >= 3) ChannelStatus.DOWN
                else ChannelStatus.RECONNECTING,
            )
            restartStream(entry)
        }
    }
}
