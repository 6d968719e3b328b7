package app.offline

import android.content.Context
import android.content.SharedPreferences
import app.callbacks2.SetupTask
import com.mapbox.common.Cancelable
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.TilesetDescriptorOptions
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The Angeles National Forest offline map pack: both map styles at zoom 7–13 over the forest's
 * box, kept in Mapbox's tile store as one region. [stateFlow] says where it stands; a download or
 * a removal bumps [generation], so answers for an older request are dropped.
 */
object OfflineMapsManager {
    const val REGION_ID = "anf-pack-v1"

    /** The Outdoors and Dark styles the map draws with. */
    @JvmField val styleUris = listOf("mapbox://styles/mapbox/outdoors-v12", "mapbox://styles/mapbox/dark-v11")

    @JvmField val tileStore: Lazy<TileStore> = lazy { SetupTask(4)() as TileStore }
    private val offlineManager: OfflineManager by lazy { SetupTask(5)() as OfflineManager }

    @JvmField var generation = 0
    @JvmField val cancelables = ArrayList<Cancelable>()
    @JvmField val stateFlow = MutableStateFlow(DownloadState())

    private var prefs: SharedPreferences? = null

    /** Reads when the pack last finished downloading; the region itself is read by refreshRegions. */
    @JvmStatic fun init(context: Context) {
        val p = context.getSharedPreferences("offline_maps", Context.MODE_PRIVATE).also { prefs = it }
        val at = p.getLong("downloaded_at", 0L).takeIf { it > 0L }
        stateFlow.update { it.copy(lastDownloadedAt = at) }
    }

    /** Sets the status from the stored region: none, partly or fully downloaded. */
    @JvmStatic fun refreshRegions() {
        val asked = generation
        tileStore.value.getAllTileRegions { result ->
            if (asked != generation) return@getAllTileRegions
            val region = result.value?.firstOrNull { it.id == REGION_ID }
            stateFlow.update { it.copy(status = statusOf(region), bytesDownloaded = region?.completedResourceSize ?: 0L) }
        }
    }

    /** Downloads the pack; progress, completion and failure land in [stateFlow]. */
    @JvmStatic fun startDownload() {
        val asked = ++generation
        stateFlow.update { it.copy(status = Downloading(0f), bytesDownloaded = 0L) }
        val options = TileRegionLoadOptions(
            area,
            styleUris.map { offlineManager.createTilesetDescriptor(TilesetDescriptorOptions(it, 7, 13)) },
        )
        cancelables += tileStore.value.loadTileRegion(REGION_ID, options) { result ->
            if (asked != generation) return@loadTileRegion
            val region = result.value
            if (region == null) {
                stateFlow.update { it.copy(status = FailedStatus(result.error?.message ?: "The download failed")) }
            } else {
                val now = System.currentTimeMillis()
                prefs?.edit()?.putLong("downloaded_at", now)?.apply()
                stateFlow.update {
                    it.copy(status = statusOf(region), bytesDownloaded = region.completedResourceSize, lastDownloadedAt = now)
                }
            }
        }
    }

    /** "12.3 MB" style sizes. */
    @JvmStatic fun formatSize(bytes: Long): String = when {
        bytes >= 1_000_000_000L -> String.format(Locale.US, "%.1f GB", bytes / 1e9)
        bytes >= 1_000_000L -> String.format(Locale.US, "%.1f MB", bytes / 1e6)
        else -> String.format(Locale.US, "%d KB", bytes / 1_000L)
    }

    private fun statusOf(region: TileRegion?): PackStatus = when {
        region == null -> Idle
        region.completedResourceCount >= region.requiredResourceCount -> CompletedStatus(region.completedResourceSize)
        else -> InProgressStatus(region.completedResourceSize)
    }

    /** The forest's box, as the camera and mile-marker code bound it. */
    private val area = Polygon.fromLngLats(
        listOf(
            listOf(
                Point.fromLngLat(-118.85, 33.95), Point.fromLngLat(-117.3, 33.95), Point.fromLngLat(-117.3, 34.85),
                Point.fromLngLat(-118.85, 34.85), Point.fromLngLat(-118.85, 33.95),
            ),
        ),
    )
}
