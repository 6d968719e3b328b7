package app.settings

/** The Light/Dark choice. */
typealias ThemeMode = Appearance

/**
 * A settings change that carries a flag, picked by [kind]: 20 takes the Light/Dark choice while
 * that selector is enabled ([flag]); 23 folds or unfolds the map's units panel ([flag]: folded now).
 */
class SettingsUpdate(private val kind: Int, private val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        20 -> {
            if (flag) SettingsStore.update { it.copy(appearance = arg as Appearance) }
            Unit
        }
        else -> (arg as AppSettings).let { it.copy(collapsedSections = it.collapsedSections + ("units" to !flag)) }
    }
}
