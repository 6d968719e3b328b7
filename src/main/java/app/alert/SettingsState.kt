package app.alert

/**
 * The April Fools notice's state: a forced notice (from settings) shows until dismissed; otherwise
 * the notice shows on April 1 of a year other than [seenYear].
 */
data class SettingsState(val forceShow: Boolean, val dismissed: Boolean, val seenYear: Int) {
    // Names other callers use for the fields above.
    val enabled: Boolean get() = forceShow
    val extraEnabled: Boolean get() = dismissed
}
