/*
 * Loads postmile entries from the postmiles.json asset once and then serves that list. unitKey
 * formats a key string.
 */
package app.map

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MilePostLoader {
    @Volatile internal var cache: List<MilePost>? = null

    @Volatile private var milePosts: List<MilePost>? = null

    /**
     * E.g. disc a, glyph b and flag true give unit-a-1-b.
     */
    fun unitKey(
        disc: String,
        glyph: String,
        flag: Boolean,
    ): String = "unit-$disc-${if (flag) 1 else 0}-$glyph"

    // Parses "route:postmile" -> [lat, lon] entries; any failure yields an empty list.
    fun loadMilePosts(context: Context): List<MilePost> {
        // The field is checked before and again inside the lock, so concurrent first calls read
        // the asset only once.
        milePosts?.let { return it }
        synchronized(MilePostLoader) {
            milePosts?.let { return it }
            val loaded =
                runCatching {
                    val json =
                        context.assets
                            .open("postmiles.json")
                            .use { String(it.readBytes(), Charsets.UTF_8) }
                    val root = Json.parseToJsonElement(json).jsonObject
                    root
                        .mapNotNull { (key, value) ->
                            val parts = key.split(":")
                            // E.g. key R:12.5 gives route R and postmile 12.5; a non-numeric
                            // second part drops the entry.
                            val postmile = parts.getOrNull(1)?.toDoubleOrNull() ?: return@mapNotNull null
                            val coords = value.jsonArray
                            // Keys with extra colons, and arrays that do not hold exactly two
                            // values, are skipped.
                            if (parts.size != 2 || coords.size != 2) return@mapNotNull null
                            val lat = coords[0].jsonPrimitive.double
                            val lng = coords[1].jsonPrimitive.double
                            MilePost(key, parts[0], postmile, lat, lng)
                        }
                }.getOrDefault(emptyList())
            // The result is stored even when empty, so a failed read is not retried.
            milePosts = loaded
            return loaded
        }
    }
}
