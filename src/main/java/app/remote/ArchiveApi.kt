/*
 * Fetches JSON from the backend and decodes it with a ResponseParser chosen by kind: kind 5 pulls
 * the app_alert string from the site settings, and kind 2 decodes a day's ArchiveIndex. fetchJson
 * runs on Dispatchers.IO, sends the OkHttp call asynchronously and suspends until it answers. A
 * non-2xx status or a missing body becomes an IOException before decoding, which fetchArchiveIndex
 * passes on to its caller.
 */
package app.remote

import app.model.ArchiveIndex
import push.TokenCallback as ContinuationCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import app.http.HostOverride
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Fetches site settings and per-day archive indexes from the backend.
 *
 * Endpoints:
 *   GET /data/site-settings.json  → app_alert
 *   GET /index/{date}.json → archive index for a day
 */
class ArchiveApi(
    val client: OkHttpClient = sharedClient,
    val json: Json = sharedJson,
) {
    /** Fetched site settings → app_alert, or null on any failure. */
    suspend fun fetchSiteSettings(): String? = runCatching {
        // Any failure here becomes null, whether from HTTP, the network or parsing; a settings
        // document without a string app_alert also gives null.
        fetchJson("https://backend.example/data/site-settings.json", decode = ResponseParser(this, 5)) as String?
    }.getOrNull()

    /** Archive index for one date. */
    suspend fun fetchArchiveIndex(date: String): ArchiveIndex =
        fetchJson("https://archive.backend.example/index/$date.json", decode = ResponseParser(this, 2)) as ArchiveIndex

    /**
     * Extra headers are added after accept, and one with the same name replaces it, because
     * Request.Builder.header overwrites.
     */
    suspend fun <T> fetchJson(
        url: String,
        headers: Map<String, String> = emptyMap(),
        decode: (String) -> T,
    ): T = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .header("accept", "application/json")
            .apply { headers.forEach { (k, v) -> header(k, v) } }
            .build()
        val call = client.newCall(request)
        // The continuation is resumed through the callback given to enqueue; if the coroutine is
        // cancelled first, the OkHttp call is cancelled too.
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationCallback(continuation))
        }
        // use closes the response on every path, including the throws below.
        response.use { response ->
            if (!response.isSuccessful) {
                // A status such as 404 ends as IOException("HTTP 404 for …") and never reaches
                // decode.
                throw IOException("HTTP ${response.code} for $url")
            }
            decode(response.body?.string() ?: throw IOException("Empty body for $url"))
        }
    }

    companion object {
        private const val USER_AGENT = "AngelesIntel/1.0 (contact@backend.example)"

        /** Known agency codes. */
        val knownAgencies: List<String> =
            listOf("LOX", "SGX")

        val headers: Map<String, String> = mapOf("User-Agent" to USER_AGENT)

        /**
         * Shared by every ArchiveApi built with defaults: 15 s to connect, 30 s to read, with each
         * request passing through HostOverride.
         */
        val sharedClient: OkHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(HostOverride)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

        /**
         * ignoreUnknownKeys lets responses carry fields the models lack without failing to decode.
         */
        val sharedJson: Json =
            Json { ignoreUnknownKeys = true }

    }
}
