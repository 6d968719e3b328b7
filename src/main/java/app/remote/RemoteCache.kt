package app.remote

import android.content.Context
import app.model.Aircraft
import java.io.File
import kotlinx.serialization.builtins.ListSerializer

/** Aircraft kept on the device between runs, in the app's files folder. */
class RemoteCache(private val json: kotlinx.serialization.json.Json = RecentIncidentsApi.sharedJson) {
    /** The cached aircraft; none when nothing is cached or the file can't be read. */
    fun loadAircraft(context: Context): List<Aircraft> = runCatching {
        val file = File(context.filesDir, FILE)
        if (!file.isFile) emptyList() else json.decodeFromString(ListSerializer(Aircraft.serializer()), file.readText())
    }.getOrDefault(emptyList())

    companion object {
        const val FILE = "aircraft-cache.json"
    }
}
