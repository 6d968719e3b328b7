package app.remote

import app.model.Aircraft
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import app.http.HostOverride
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class RecentIncidentsApi(
    val client: OkHttpClient = sharedClient,
    val json: Json = sharedJson,
) {

    /**
     * Decodes the `last_seen` array; entries that fail to decode or are not valid are skipped.
     * Returns an empty list if the body cannot be parsed.
     */
    fun parseLastSeen(body: String): List<Aircraft> = runCatching {
        // A missing last_seen gives an empty list. A non-object root or a non-array last_seen
        // throws and is caught by the outer runCatching.
        val entries = json.parseToJsonElement(body).jsonObject["last_seen"]?.jsonArray ?: emptyList()
        entries.mapNotNull { el ->
            runCatching {
                // Each entry is decoded on its own, so one bad entry does not drop the rest.
                json.decodeFromJsonElement(Aircraft.serializer(), el)
            }.getOrNull()?.takeIf { it.isValid() }
        }
    }.getOrDefault(emptyList())

    companion object {
        val sharedClient: OkHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(HostOverride)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        val sharedJson: Json = Json { ignoreUnknownKeys = true }
    }
}
