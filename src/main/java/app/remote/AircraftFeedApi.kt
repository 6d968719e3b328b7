package app.remote

import app.model.Aircraft
import app.model.AircraftFeed
import app.model.AircraftHistory
import app.model.LightningFeed
import app.model.Strike
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * One answer of the aircraft feed: [success] is false when the server answered with an error
 * status; [feed] then holds what its body says (the feed status). [nearby] are the last-seen
 * aircraft of the body.
 */
class AircraftFetch(val success: Boolean, val feed: AircraftFeed?, val nearby: List<Aircraft>)

private const val FEEDS = "https://archive.example/anf"

/** GET [url] on the IO dispatcher: the status and the body text. Network failures throw. */
private suspend fun RecentIncidentsApi.get(url: String): Pair<Int, String> = withContext(Dispatchers.IO) {
    client.newCall(Request.Builder().url(url).header("accept", "application/json").build()).execute().use {
        it.code to (it.body?.string() ?: throw IOException("Empty body for $url"))
    }
}

/** GET [url] and decode its body; a status other than 2xx throws IOException. */
suspend fun <T> RecentIncidentsApi.fetchJson(url: String, decode: (String) -> T): T {
    val (code, body) = get(url)
    if (code !in 200..299) throw IOException("HTTP $code for $url")
    return decode(body)
}

/** The live aircraft feed; [showAll] asks for every aircraft, not only those in the feed's area. */
suspend fun RecentIncidentsApi.fetchAircraft(showAll: Boolean): AircraftFetch {
    val (code, body) = get(if (showAll) "$FEEDS/aircraft.json?all=1" else "$FEEDS/aircraft.json")
    val feed = runCatching { json.decodeFromString(AircraftFeed.serializer(), body) }.getOrNull()
    return AircraftFetch(code in 200..299 && feed != null, feed, parseLastSeen(body))
}

suspend fun RecentIncidentsApi.fetchAircraftHistory(url: String): AircraftHistory =
    fetchJson(url) { json.decodeFromString(AircraftHistory.serializer(), it) }

/** The recent strikes; a feed without a strikes list gives an empty one. */
suspend fun RecentIncidentsApi.fetchLightning(): List<Strike> =
    fetchJson("$FEEDS/lightning.json") { json.decodeFromString(LightningFeed.serializer(), it) }.strikes ?: emptyList()
