package app.settings

import kotlinx.serialization.Serializable
import push.PushPrefs

/**
 * Fields missing from stored data decode to the defaults below, so a field added with a default
 * still reads older saved settings.
 */
@Serializable
data class AppSettings(
    val appearance: Appearance = Appearance.AUTO,
    val theme: String = "standard",
    /** Legacy dark switch; used when [nightMode] is unset. */
    val night: Boolean = false,
    /** Night operations mode: never / whenDark / always. Null means fall back to [night]. */
    val nightMode: String? = null,
    val syncMap: Boolean = true,
    val keepAwake: Boolean = false,
    val autoplay: Boolean = false,
    val showStreamDelay: Boolean = false,
    val showResourcesBanner: Boolean = true,
    val hideNotificationsWarning: Boolean = false,
    val showFireWeather: Boolean = false,
    val showAllAircraft: Boolean = false,
    val streamChoice: Map<String, Boolean> = emptyMap(),
    val autoManage: Boolean = false,
    /** Auto-started channels: stream URL to the time it was started, in epoch ms. */
    val autoShown: Map<String, Long> = emptyMap(),
    val playing: List<String> = emptyList(),
    val layers: Map<String, Boolean> = emptyMap(),
    val legendCollapsed: Map<String, Boolean> = emptyMap(),
    val acLabelsAlways: Boolean = false,
    val labelsAlways: Map<String, Boolean> = emptyMap(),
    val fadeOld: Boolean = true,
    val handedness: String = "left",
    val startupView: String = "incidents",
    val showIncidentsInTimeline: Boolean = true,
    val autoFollow: Boolean = true,
    val viewedForecasts: List<String> = emptyList(),
    val menuOrder: List<String> = emptyList(),
    val layersRestore: List<String>? = null,
    val push: PushPrefs = PushPrefs(),
    /** The layer the map last offered to turn on; turning a layer on from a link clears it. */
    val layerPrompt: String? = null,
    val autoCaptureEnabled: Boolean = false,
    val autoSummarize: Boolean = false,
    /** Map panels folded away, by name ("units"). */
    val collapsedSections: Map<String, Boolean> = emptyMap(),
) {
    /** The resolved night mode; falls back to [night] when [nightMode] is missing or unknown. */
    val nightModeValue: String
        get() = nightMode?.takeIf { it in nightModes } ?: if (night) "always" else "never"

    /**
     * A nightMode outside this list counts as unset. For example, nightMode "dusk" with night true
     * resolves to "always".
     */
    companion object {
        val nightModes = listOf("never", "whenDark", "always")
    }
}
