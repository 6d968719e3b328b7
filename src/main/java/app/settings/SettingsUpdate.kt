package app.settings

import com.mapbox.maps.plugin.gestures.GesturesSettings

/** The Light/Dark choice. */
typealias ThemeMode = Appearance

/**
 * A change that carries a flag, picked by [kind]: 9 lets the map be dragged ([flag]: free camera);
 * 20 takes the Light/Dark choice while that selector is enabled ([flag]); 23 folds or unfolds the
 * map's units panel ([flag]: folded now). Kinds 7 and 8 (the map legend's MapLambdas 16 and 17)
 * say nothing of the setting they change and leave the settings as they are.
 */
class SettingsUpdate(private val kind: Int, private val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        9 -> (arg as GesturesSettings).scrollEnabled = flag
        20 -> {
            if (flag) SettingsStore.update { it.copy(appearance = arg as Appearance) }
            Unit
        }
        23 -> (arg as AppSettings).let { it.copy(collapsedSections = it.collapsedSections + ("units" to !flag)) }
        else -> arg
    }
}
