// Stands in for the app's servers and the outside services it calls, which can't be had here.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * One HTTP server for every host the app calls. The app's requests arrive with their original
 * path and query and the original host in `X-Forwarded-Host` (see app.http.HostOverride); a
 * request without that header is routed by its path alone. Every answer is computed from the
 * files in [data] and from the request; subscriptions, one-time codes, tokens and terms
 * receipts live in memory for the server's lifetime.
 */
class StubServer(val data: File) {
    /** Log lines (one-time codes, test pushes, ...), also printed to stdout. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    /** Terms receipts received, oldest first. */
    val receipts: MutableList<JsonObject> = CopyOnWriteArrayList()

    private val subscriptions = ConcurrentHashMap<String, JsonObject>()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    val port: Int get() = http?.address?.port ?: error("stub server not started")
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Starts on [port] of the loopback address; 0 picks a free port. */
    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.start()
        http = server
        pool = executor
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
        pool = null
    }

    // ---- plumbing -------------------------------------------------------------------------

    class Request(
        val host: String?,
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    ) {
        fun jsonBody(): JsonObject? = runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull()
        fun header(name: String): String? = headers[name.lowercase()]
    }

    class Reply(val status: Int, val type: String, val bytes: ByteArray)

    private class Route(val hosts: Set<String>, val method: String, val path: Regex, val answer: (Request, List<String>) -> Reply)

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val request = Request(
            host = exchange.requestHeaders.getFirst("X-Forwarded-Host")?.substringBefore(':')?.lowercase(),
            method = exchange.requestMethod.uppercase(),
            path = uri.rawPath,
            query = parseQuery(uri.rawQuery),
            headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.firstOrNull().orEmpty() },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
        )
        val reply = runCatching { route(request) }.getOrElse { fail(500, it.toString()) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun route(request: Request): Reply {
        val onPath = routes.mapNotNull { route ->
            route.path.matchEntire(request.path)?.let { route to it.groupValues.drop(1) }
        }.filter { (route, _) -> request.host == null || request.host in route.hosts }
        if (onPath.isEmpty()) return fail(404, "no such endpoint: ${request.host ?: "*"} ${request.path}")
        val (route, groups) = onPath.firstOrNull { it.first.method == request.method }
            ?: return fail(405, "method ${request.method} not allowed")
        return route.answer(request, groups)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun json(element: JsonElement, status: Int = 200) =
        Reply(status, "application/json", element.toString().toByteArray())

    private fun fail(status: Int, message: String) = json(obj("error" to JsonPrimitive(message)), status)

    private fun file(file: File): Reply {
        if (!file.isFile) return fail(404, "not found")
        val type = when (file.extension.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "wav" -> "audio/wav"
            else -> "application/octet-stream"
        }
        return Reply(200, type, file.readBytes())
    }

    private fun log(line: String) {
        log += line
        println("[stub] $line")
    }

    // ---- data -----------------------------------------------------------------------------

    /** Reads a JSON data file, with every "{now-40m}" string turned into an instant (see README). */
    private fun read(name: String): JsonElement = now(Json.parseToJsonElement(File(data, name).readText()))

    private fun readOrNull(name: String): JsonElement? = if (File(data, name).isFile) read(name) else null

    private val relative = Regex("""\{now(?:([+-])(\d+)([smhd]))?(:s)?\}""")

    private fun now(element: JsonElement): JsonElement = when (element) {
        is JsonObject -> JsonObject(element.mapValues { now(it.value) })
        is JsonArray -> JsonArray(element.map { now(it) })
        is JsonPrimitive -> {
            val match = if (element.isString) relative.matchEntire(element.content) else null
            if (match == null) element else {
                val (sign, amount, unit, seconds) = match.destructured
                val unitSeconds = mapOf("s" to 1L, "m" to 60L, "h" to 3600L, "d" to 86400L)[unit] ?: 0L
                val offset = (amount.toLongOrNull() ?: 0L) * unitSeconds * (if (sign == "-") -1 else 1)
                val at = Instant.now().plusSeconds(offset).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
                if (seconds.isNotEmpty()) JsonPrimitive(at.epochSecond) else JsonPrimitive(at.toString())
            }
        }
    }

    private fun obj(vararg pairs: Pair<String, JsonElement>) = JsonObject(mapOf(*pairs))

    private fun JsonElement?.obj(): JsonObject? = this as? JsonObject
    private fun JsonElement?.arr(): List<JsonElement> = (this as? JsonArray).orEmpty()
    private fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.takeIf { it.isString }?.content
    private fun JsonElement?.num(): Double? = (this as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull
    private fun JsonObject.with(vararg pairs: Pair<String, JsonElement>) = JsonObject(this + pairs)

    private fun modified(vararg files: File) = Instant.ofEpochMilli(files.maxOfOrNull { it.lastModified() } ?: 0L).toString()

    // ---- routes ---------------------------------------------------------------------------

    private val routes: List<Route> = listOf(
        Route(setOf("feed.example"), "GET", Regex("/anf/incidents\\.json")) { _, _ -> incidents() },
        Route(setOf("feed.example"), "GET", Regex("/index/manifest\\.json")) { _, _ -> manifest() },
        Route(setOf("archive.backend.example", "feed.example"), "GET", Regex("/index/(\\d{8})\\.json")) { _, g -> dayIndex(g[0]) },
        Route(setOf("archive.example"), "GET", Regex("/audio/(\\d{8})/([\\w.-]+)\\.\\w+")) { _, g -> audio(g[0], g[1]) },
        Route(setOf("backend.example"), "GET", Regex("/data/site-settings\\.json")) { _, _ -> json(read("site-settings.json")) },
        Route(setOf("streams.example"), "GET", Regex("/data/app-streams\\.json")) { _, _ -> json(read("app-streams.json")) },
        Route(setOf("streams.example"), "GET", Regex("/live/([\\w-]+)")) { _, g -> live(g[0]) },
        Route(setOf("archive.example", "feeds.example"), "GET", Regex("/anf/cameras\\.json")) { _, _ -> cameras() },
        Route(setOf(CAMERAS), "GET", Regex("/public-camera-data/([\\w-]+)/latest-frame\\.jpg")) { _, g -> latestFrame(g[0]) },
        Route(setOf(CAMERAS), "GET", Regex("/public-camera-data/([\\w-]+)/([\\w-]+)/manifest\\.json")) { _, g -> timelapse(g[0], g[1]) },
        Route(setOf(CAMERAS), "GET", Regex("/public-camera-data/([\\w-]+)/([\\w-]+)/(\\d+\\.(?:png|jpg))")) { _, g ->
            file(File(data, "cameras/${g[0]}/${g[1]}/${g[2]}"))
        },
        Route(setOf("archive.example"), "GET", Regex("/anf/aircraft\\.json")) { r, _ -> aircraft(r) },
        Route(setOf("archive.example"), "GET", Regex("/anf/aircraft-history\\.json")) { _, _ -> json(read("aircraft-history.json")) },
        Route(setOf("archive.example"), "GET", Regex("/anf/lightning\\.json")) { _, _ -> lightning() },
        Route(setOf("archive.example"), "GET", Regex("/anf/feed-status/([\\w-]+)\\.json")) { _, g -> feedStatus(g[0]) },
        Route(setOf("backend.example"), "GET", Regex("/app/units")) { r, _ -> units(r) },
        Route(setOf("backend.example"), "GET", Regex("/app/unit-eta")) { r, _ -> unitEta(r) },
        Route(setOf("push.example"), "POST", Regex("/app/push-notifs")) { r, _ -> subscribe(r) },
        Route(setOf("push.example"), "DELETE", Regex("/app/push-notifs")) { r, _ -> unsubscribe(r) },
        Route(setOf("push.example"), "GET", Regex("/app/push-notifs")) { r, _ -> subscription(r) },
        Route(setOf("push.example"), "POST", Regex("/app/push-notifs/test")) { r, _ -> testPush(r) },
        Route(setOf("otp.example"), "POST", Regex("/app/otp-gen")) { r, _ -> otpGen(r) },
        Route(setOf("otp.example"), "POST", Regex("/app/otp-check")) { r, _ -> otpCheck(r) },
        Route(setOf("terms.example"), "POST", Regex("/app/accept-tou")) { r, _ -> acceptTerms(r) },
        Route(setOf("terms.example"), "GET", Regex("/app/accept-tou")) { r, _ -> listReceipts(r) },
        Route(setOf(WEATHER), "GET", Regex("/products/types/FWF/locations/(\\w+)")) { r, g -> weatherList(r, g[0]) },
        Route(setOf(WEATHER), "GET", Regex("/products/([\\w-]+)")) { r, g -> weatherProduct(r, g[0]) },
        Route(setOf(PHOTOS), "GET", Regex("/pub/photos/hex/(\\w+)")) { r, g -> photos(r, g[0]) },
        Route(setOf(PHOTOS), "GET", Regex("/pub/photos/image/([\\w.-]+\\.(?:png|jpg))")) { _, g -> file(File(data, "photos/${g[0]}")) },
    )

    // ---- incidents and recordings -----------------------------------------------------------

    private fun incidents(): Reply {
        val list = read("incidents.json").arr()
        return json(obj(
            "updated_at" to JsonPrimitive(modified(File(data, "incidents.json"))),
            "count" to JsonPrimitive(list.size),
            "incidents" to JsonArray(list),
        ))
    }

    private fun dayFiles(): List<File> =
        File(data, "recordings").listFiles { f -> f.name.matches(Regex("\\d{8}\\.json")) }.orEmpty().sortedDescending()

    private fun manifest(): Reply {
        val days = dayFiles()
        return json(obj(
            "dates" to JsonArray(days.map { JsonPrimitive(it.nameWithoutExtension) }),
            "updated_at" to JsonPrimitive(modified(*days.toTypedArray())),
        ))
    }

    /** A day's recordings with url, size and duration from their audio files, and per-channel hourly counts. */
    private fun dayIndex(date: String): Reply {
        val day = File(data, "recordings/$date.json")
        if (!day.isFile) return fail(404, "no recordings for $date")
        val recordings = read("recordings/$date.json").obj()?.get("recordings").arr().mapNotNull { it.obj() }.map { rec ->
            val audio = File(data, "recordings/audio/${rec["audio"].str()}")
            val key = rec["key"].str().orEmpty()
            JsonObject(rec - "audio").with(
                "url" to JsonPrimitive("https://archive.example/audio/$date/$key.${audio.extension.ifEmpty { "wav" }}"),
                "size_bytes" to JsonPrimitive(if (audio.isFile) audio.length() else 0L),
                "duration_sec" to JsonPrimitive(wavSeconds(audio)),
            )
        }
        val hourly = recordings.groupBy { it["channel"].str().orEmpty() }.mapValues { (_, recs) ->
            val hours = IntArray(24)
            // recorded_at is Los Angeles wall time; its hour is characters 11..12.
            recs.mapNotNull { it["recorded_at"].str()?.substring(11, 13)?.toIntOrNull() }.forEach { hours[it % 24]++ }
            JsonArray(hours.map { JsonPrimitive(it) })
        }
        val list = JsonArray(recordings)
        val hash = MessageDigest.getInstance("SHA-256").digest(list.toString().toByteArray())
            .take(8).joinToString("") { "%02x".format(it) }
        return json(obj(
            "date" to JsonPrimitive(date),
            "updated_at" to JsonPrimitive(modified(day)),
            "count" to JsonPrimitive(recordings.size),
            "recordings" to list,
            "hourly" to JsonObject(hourly),
            "hash" to JsonPrimitive(hash),
        ))
    }

    private fun audio(date: String, key: String): Reply {
        if (!File(data, "recordings/$date.json").isFile) return fail(404, "no recordings for $date")
        val rec = read("recordings/$date.json").obj()?.get("recordings").arr()
            .mapNotNull { it.obj() }.firstOrNull { it["key"].str() == key } ?: return fail(404, "no recording $key")
        return file(File(data, "recordings/audio/${rec["audio"].str()}"))
    }

    /**
     * A live channel of app-streams.json: 20 s of a 440 Hz tone as 8 kHz 16-bit mono WAV (the
     * player loads it again when it ends); 404 for a channel the list does not hold.
     */
    private fun live(name: String): Reply {
        val streams = read("app-streams.json").obj().orEmpty().values.flatMap { it.arr() }.mapNotNull { it.obj() }
        if (streams.none { it["url"].str()?.substringAfterLast('/') == name }) return fail(404, "no live channel $name")
        val rate = 8000
        val samples = rate * 20
        val wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { wav.putShort((8000 * Math.sin(2 * Math.PI * 440 * it / rate)).toInt().toShort()) }
        return Reply(200, "audio/wav", wav.array())
    }

    /** Length of a PCM WAV file from its header and data chunk; 0 when it is not one. */
    private fun wavSeconds(file: File): Double {
        if (!file.isFile) return 0.0
        val b = file.readBytes()
        fun le(at: Int) = (b[at].toInt() and 255) or ((b[at + 1].toInt() and 255) shl 8) or
            ((b[at + 2].toInt() and 255) shl 16) or ((b[at + 3].toInt() and 255) shl 24)
        if (b.size < 44 || String(b, 0, 4) != "RIFF") return 0.0
        val byteRate = le(28)
        var at = 12
        while (at + 8 <= b.size) {
            if (String(b, at, 4) == "data") return if (byteRate > 0) le(at + 4).toDouble() / byteRate else 0.0
            at += 8 + le(at + 4)
        }
        return 0.0
    }

    // ---- cameras --------------------------------------------------------------------------

    private val frameName = Regex("(\\d+)\\.(png|jpg)")

    /** Frame files of a camera, in all its timelapse folders, oldest first. */
    private fun frames(id: String, folder: String? = null): List<File> =
        File(data, "cameras/$id").listFiles { f -> f.isDirectory && (folder == null || f.name == folder) }.orEmpty()
            .flatMap { it.listFiles { f -> frameName.matches(f.name) }.orEmpty().toList() }
            .sortedBy { it.nameWithoutExtension.toLong() }

    private fun cameras(): Reply {
        val cameras = read("cameras.json").arr().mapNotNull { it.obj() }.map { cam ->
            val last = frames(cam["id"].str().orEmpty()).lastOrNull()?.nameWithoutExtension?.toLong()
            if (last == null) cam else cam.with("last_frame_ts" to JsonPrimitive(last))
        }
        return json(obj("cameras" to JsonArray(cameras)))
    }

    private fun latestFrame(id: String): Reply =
        frames(id).lastOrNull()?.let { file(it) } ?: fail(404, "no frames for $id")

    private fun timelapse(id: String, folder: String): Reply {
        val files = frames(id, folder)
        if (files.isEmpty()) return fail(404, "no timelapse $folder for $id")
        return json(obj(
            "lastUpdated" to JsonPrimitive(files.last().nameWithoutExtension.toDouble()),
            "frames" to JsonArray(files.map { JsonPrimitive(it.name) }),
        ))
    }

    // ---- map feeds ------------------------------------------------------------------------

    private fun status(key: String): JsonObject? = readOrNull("feed-status.json").obj()?.get(key).obj()

    /** The aircraft feed: only aircraft inside the area unless `all=1`; a feed marked down answers 503. */
    private fun aircraft(request: Request): Reply {
        val feed = read("aircraft.json").obj() ?: return fail(500, "bad aircraft.json")
        val feedStatus = status("aircraft") ?: obj("state" to JsonPrimitive("ok"))
        val updated = "updated_at" to JsonPrimitive(Instant.now().toString())
        if (feedStatus["state"].str() == "down") return json(obj(updated, "feed_status" to feedStatus), 503)
        val all = request.query["all"] in setOf("1", "true")
        val area = feed["area"].obj()
        val list = feed["aircraft"].arr().mapNotNull { it.obj() }.filter { ac ->
            if (all || area == null) return@filter true
            val lat = ac["lat"].num() ?: return@filter false
            val lon = ac["lon"].num() ?: return@filter false
            metres(lat, lon, area["lat"].num() ?: 0.0, area["lon"].num() ?: 0.0) / 1852.0 <= (area["radius_nm"].num() ?: 0.0)
        }
        return json(feed.with(updated, "feed_status" to feedStatus, "aircraft" to JsonArray(list)))
    }

    private fun lightning(): Reply {
        val strikes = read("lightning.json").obj()?.get("strikes").arr().mapNotNull { it.obj() }
            .sortedByDescending { (it["ts"] as? JsonPrimitive)?.longOrNull ?: 0L }
        return json(obj("strikes" to JsonArray(strikes)))
    }

    private fun feedStatus(key: String): Reply = status(key)?.let { json(it) } ?: fail(404, "no feed $key")

    // ---- agency units ---------------------------------------------------------------------

    private fun authorized(request: Request): Boolean =
        request.header("Authorization")?.removePrefix("Bearer ")?.trim()?.let { tokens.containsKey(it) } == true

    /** The units feed for a holder of an issued token; banner counts are the roster's units per status. */
    private fun units(request: Request): Reply {
        if (!authorized(request)) return fail(401, "unauthorized")
        val feed = read("units.json").obj() ?: return fail(500, "bad units.json")
        val counts = feed["units"].arr().mapNotNull { it.obj()?.get("status").str() }.groupingBy { it }.eachCount()
        return json(feed.with(
            "fetched_at" to JsonPrimitive(Instant.now().toString()),
            "banner_counts" to JsonArray(counts.toSortedMap().map { (k, n) -> obj("key" to JsonPrimitive(k), "count" to JsonPrimitive(n)) }),
        ))
    }

    /** Where a unit is: its tracker fix, else its quarters, else its scene position; by code or roster id. */
    private fun locate(feed: JsonObject, code: String): Triple<Double, Double, String>? {
        fun norm(s: String?) = s.orEmpty().replace("-", "").trim().uppercase()
        val id = feed["units"].arr().mapNotNull { it.obj() }.firstOrNull { norm(it["code"].str()) == norm(code) }?.get("id").num()
        for ((key, source, idKey) in listOf(Triple("positions", "tracker", "id"), Triple("quarters_positions", "quarters", "resource_id"), Triple("scene_positions", "scene", "resource_id"))) {
            val envelope = feed[key].obj() ?: continue
            if ((envelope["available"] as? JsonPrimitive)?.booleanOrNull != true) continue
            val row = envelope["units"].arr().mapNotNull { it.obj() }.firstOrNull {
                (norm(it["code"].str()) == norm(code) || (id != null && it[idKey].num() == id)) &&
                    it["latitude"].num() != null && it["longitude"].num() != null
            } ?: continue
            return Triple(row["latitude"].num()!!, row["longitude"].num()!!, source)
        }
        return null
    }

    /** ETA of each asked unit to the incident: straight-line distance at [ROAD_SPEED_MPS]. */
    private fun unitEta(request: Request): Reply {
        if (!authorized(request)) return fail(401, "unauthorized")
        val uuid = request.query["incident"] ?: return fail(400, "incident missing")
        val incident = read("incidents.json").arr().mapNotNull { it.obj() }.firstOrNull { it["uuid"].str() == uuid }
            ?: return fail(404, "no incident $uuid")
        val lat = incident["latitude"].num()
        val lon = incident["longitude"].num()
        val feed = read("units.json").obj() ?: return fail(500, "bad units.json")
        val roster = feed["units"].arr().mapNotNull { it.obj() }
        val rows = request.query["units"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { code ->
            val station = roster.firstOrNull { it["code"].str().equals(code, ignoreCase = true) }?.get("location") ?: JsonNull
            val at = locate(feed, code)
            val eta = if (at == null || lat == null || lon == null) null
                else Math.round(metres(at.first, at.second, lat, lon) / ROAD_SPEED_MPS).toDouble()
            obj(
                "code" to JsonPrimitive(code),
                "eta_sec" to JsonPrimitive(eta),
                "reason" to JsonPrimitive(when { lat == null || lon == null -> "no_incident_position"; at == null -> "no_position"; else -> "road_speed" }),
                "off_network" to JsonPrimitive(false),
                "source" to JsonPrimitive(at?.third),
                "station" to station,
            )
        }
        val nearest = rows.mapNotNull { it["eta_sec"].num() }.minOrNull()?.toInt()
        return json(obj("nearest" to JsonPrimitive(nearest), "units" to JsonArray(rows)))
    }

    // ---- push -----------------------------------------------------------------------------

    private fun subscribe(request: Request): Reply {
        val body = request.jsonBody() ?: return fail(400, "JSON body expected")
        val token = body["device_token"].str()?.takeIf { it.isNotBlank() } ?: return fail(400, "device_token missing")
        if (body["subscribed"].arr().isEmpty()) return fail(400, "nothing subscribed; use DELETE")
        subscriptions[token] = body.with("updated_at" to JsonPrimitive(Instant.now().toString()))
        return json(obj("ok" to JsonPrimitive(true), "subscribed" to JsonPrimitive(body["subscribed"].arr().size)))
    }

    private fun unsubscribe(request: Request): Reply {
        val token = request.jsonBody()?.get("device_token").str() ?: return fail(400, "device_token missing")
        return json(obj("ok" to JsonPrimitive(true), "removed" to JsonPrimitive(subscriptions.remove(token) != null)))
    }

    private fun subscription(request: Request): Reply {
        val token = request.query["device_token"] ?: return fail(400, "device_token missing")
        return subscriptions[token]?.let { json(it) } ?: fail(404, "not subscribed")
    }

    /** A test push goes out only to a subscribed device whose alerts are not paused. */
    private fun testPush(request: Request): Reply {
        val token = request.jsonBody()?.get("device_token").str() ?: return fail(400, "device_token missing")
        val sub = subscriptions[token]
        val skipped = when {
            sub == null -> "not_subscribed"
            (sub["paused"] as? JsonPrimitive)?.booleanOrNull == true -> "paused"
            else -> null
        }
        if (skipped != null) return json(obj("ok" to JsonPrimitive(false), "skipped" to JsonPrimitive(skipped)))
        log("push-test device_token=$token")
        return json(obj("ok" to JsonPrimitive(true)))
    }

    // ---- one-time codes -------------------------------------------------------------------

    /** Agency addresses only: a listed address, or one whose domain is or ends in a listed domain. */
    private fun allowed(email: String): Boolean {
        val rules = readOrNull("otp.json").obj() ?: return true
        val domain = email.substringAfter('@')
        return rules["allowed_addresses"].arr().any { it.str().equals(email, ignoreCase = true) } ||
            rules["allowed_domains"].arr().mapNotNull { it.str()?.lowercase() }.any { domain == it || domain.endsWith(".$it") }
    }

    private fun otpGen(request: Request): Reply {
        val email = request.jsonBody()?.get("email").str()?.trim()?.lowercase()
        if (email == null || !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return fail(400, "email missing")
        if (!allowed(email)) return fail(403, "address not allowed")
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[email] = code
        log("otp-gen email=$email code=$code")
        return json(obj("ok" to JsonPrimitive(true)))
    }

    /** The right code (once) gives a fresh token that the units endpoints accept. */
    private fun otpCheck(request: Request): Reply {
        val body = request.jsonBody() ?: return fail(400, "JSON body expected")
        val email = body["email"].str()?.trim()?.lowercase()
        val otp = body["otp"].str()?.trim()
        if (email == null || otp == null || body["device_id"].str().isNullOrBlank()) return fail(400, "email, otp and device_id expected")
        if (codes[email] != otp || !codes.remove(email, otp)) {
            return json(obj("message" to JsonPrimitive("Invalid code")), 401)
        }
        val token = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = email
        log("otp-check email=$email token issued")
        return json(obj("message" to JsonPrimitive("OTP verified"), "auth_token" to JsonPrimitive(token)))
    }

    // ---- terms ----------------------------------------------------------------------------

    private fun acceptTerms(request: Request): Reply {
        val body = request.jsonBody() ?: return fail(400, "JSON body expected")
        if (body["device_id"].str().isNullOrBlank() || body["disclaimer_hash"].str().isNullOrBlank()) {
            return fail(400, "device_id and disclaimer_hash expected")
        }
        val receipt = body.with(
            "received_at" to JsonPrimitive(Instant.now().toString()),
            "user_agent" to JsonPrimitive(request.header("User-Agent")),
        )
        receipts += receipt
        return json(obj("ok" to JsonPrimitive(true), "receipt" to JsonPrimitive(receipts.size)))
    }

    private fun listReceipts(request: Request): Reply {
        val device = request.query["device_id"]
        return json(obj("receipts" to JsonArray(receipts.filter { device == null || it["device_id"].str() == device })))
    }

    // ---- weather and photos ---------------------------------------------------------------

    private fun products(): List<JsonObject> = read("weather/products.json").arr().mapNotNull { it.obj() }

    /**
     * The product code is always "FWF", so a product fetched by id reports FWF here, while the
     * public weather API reports each product's own code.
     */
    private fun summary(p: JsonObject, host: String) = obj(
        "@id" to JsonPrimitive("https://$host/products/${p["id"].str()}"),
        "id" to (p["id"] ?: JsonNull),
        "issuingOffice" to JsonPrimitive("K" + p["office"].str().orEmpty()),
        "issuanceTime" to (p["issuanceTime"] ?: JsonNull),
        "productCode" to JsonPrimitive("FWF"),
        "productName" to (p["productName"] ?: JsonNull),
    )

    /** The service refuses callers without a User-Agent, as the real one does. */
    private fun weatherList(request: Request, office: String): Reply {
        if (request.header("User-Agent").isNullOrBlank()) return fail(403, "User-Agent required")
        val list = products().filter { it["office"].str().equals(office, ignoreCase = true) }
            .sortedByDescending { it["issuanceTime"].str() }
        return json(obj("@graph" to JsonArray(list.map { summary(it, request.host ?: WEATHER) })))
    }

    private fun weatherProduct(request: Request, id: String): Reply {
        if (request.header("User-Agent").isNullOrBlank()) return fail(403, "User-Agent required")
        val p = products().firstOrNull { it["id"].str() == id } ?: return fail(404, "no product $id")
        val text = File(data, "weather/${p["text"].str()}").takeIf { it.isFile }?.readText().orEmpty()
        return json(summary(p, request.host ?: WEATHER).with("productText" to JsonPrimitive(text)))
    }

    /** Photos of an aircraft by hex, their image URLs on the host that was asked; none for an unknown hex. */
    private fun photos(request: Request, hex: String): Reply {
        val host = request.host ?: PHOTOS
        val photos = readOrNull("photos.json").obj()?.get(hex.lowercase()).arr().mapNotNull { it.obj() }.map { p ->
            val src = obj("src" to JsonPrimitive("https://$host/pub/photos/image/${p["image"].str()}"))
            // Both thumbnail entries point at the same image file and carry only src, while the
            // public photo API gives two different image sizes, each with its own size object.
            obj("thumbnail" to src, "thumbnail_large" to src, "link" to (p["link"] ?: JsonNull), "photographer" to (p["photographer"] ?: JsonNull))
        }
        return json(obj("photos" to JsonArray(photos)))
    }

    companion object {
        /** The fixed road speed of the ETA rule, in metres per second (72 km/h, about 45 mph). */
        const val ROAD_SPEED_MPS = 20.0
        const val CAMERAS = "cameras.alertcalifornia.org"
        const val WEATHER = "api.weather.gov"
        const val PHOTOS = "api.planespotters.net"

        /** Great-circle distance in metres. */
        fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val h = Math.sin(dLat / 2).let { it * it } +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
            return 6_371_000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))
        }
    }
}

/** Runs the stub until killed: `StubServerKt DATA_FOLDER [PORT]` (port 0 or none = any free port). */
fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(0) { "stubs/data" })).start(args.getOrNull(1)?.toInt() ?: 0)
    println("stub server on ${server.baseUrl} (data ${server.data.absolutePath})")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    CountDownLatch(1).await()
}
