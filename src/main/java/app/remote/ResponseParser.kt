/*
 * Maps a body to a model by kind using the ArchiveApi's Json. Kinds 0 to 4, 6 and 7 decode fixed
 * model types, kind 5 extracts one string, and any other kind falls through to TimelapseManifest.
 */
package app.remote

import app.model.AppStreams
import app.model.ArchiveIndex
import app.model.FireWeatherProductList
import app.model.IncidentResponse
import app.model.MapStyleCatalog
import app.model.MapStylePlugin
import app.model.RecordingManifest
import app.model.TimelapseManifest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class ResponseParser (
    private val api: ArchiveApi,
    private val kind: Int
) : (String) -> Any? {
    override fun invoke(body: String): Any? {
        return when (kind) {
            1 -> api.json.decodeFromString(MapStylePlugin.serializer(), body)
            0 -> api.json.decodeFromString(MapStyleCatalog.serializer(), body)
            2 -> api.json.decodeFromString(ArchiveIndex.serializer(), body)
            3 -> api.json.decodeFromString(RecordingManifest.serializer(), body)
            4 -> api.json.decodeFromString(AppStreams.serializer(), body)
            5 -> {
                // Kind 5 yields a string or null: a non-object root, a missing app_alert, or a
                // non-string value such as the number 3 all give null, while malformed JSON still
                // throws.
                val root = api.json.parseToJsonElement(body) as? JsonObject
                (root?.get("app_alert") as? JsonPrimitive)?.takeIf { it.isString }?.content
            }

            6 -> api.json.decodeFromString(FireWeatherProductList.serializer(), body)
            7 -> api.json.decodeFromString(IncidentResponse.serializer(), body)
            else -> api.json.decodeFromString(TimelapseManifest.serializer(), body)
        }
    }
}
