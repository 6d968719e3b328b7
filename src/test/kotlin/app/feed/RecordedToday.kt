package app.feed

import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.io.path.createTempDirectory

/** One recording of the day the tests write: its key, channel, minutes ago, incident and transcript. */
class Recorded(val key: String, val channel: String, val minutesAgo: Long, val incident: String?, val transcript: String)

/**
 * A copy of stubs/data with a recordings file for today (Los Angeles) holding [recorded]; the
 * stub serves it as the newest day of the manifest, its index and its audio.
 */
/** Today's traffic of the stub's MILL FIRE: two Forest Net calls tagged with it, one untagged Tac 2 call. */
val millFireDay = arrayOf(
    Recorded("fn-1", "ANF Forest Net", 50, "7c1e4a90-mill-0001", "Engine 12, copy the spot fire above the road."),
    Recorded("fn-2", "ANF Forest Net", 30, "7c1e4a90-mill-0001", "Engine 15 at the heel of the fire."),
    Recorded("tac-1", "ANF Tac 2", 20, null, "Tac 2, Helicopter 531 making a drop."),
)

fun dataRecordedToday(vararg recorded: Recorded): File {
    val dir = createTempDirectory("recorded-today").toFile()
    File("stubs/data").copyRecursively(dir)
    val now = ZonedDateTime.now(ZoneId.of("America/Los_Angeles")).truncatedTo(ChronoUnit.SECONDS)
    val rows = recorded.joinToString(",\n") { r ->
        val at = now.minusMinutes(r.minutesAgo).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val incident = r.incident?.let { ", \"inci_id\": \"$it\"" }.orEmpty()
        "{\"key\": \"${r.key}\", \"channel\": \"${r.channel}\", \"recorded_at\": \"$at\", \"audio\": \"short.wav\"$incident, \"transcript\": \"${r.transcript}\"}"
    }
    File(dir, "recordings/${now.format(DateTimeFormatter.BASIC_ISO_DATE).take(8)}.json").writeText("{\"recordings\": [\n$rows\n]}")
    return dir
}
