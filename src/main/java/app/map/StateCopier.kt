/*
 * Returns a copy of AppSettings with one pair added. Variant 0 adds key to flag in labelsAlways;
 * any other variant adds key to the inverted flag in legendCollapsed.
 */
package app.map

import app.settings.AppSettings

class StateCopier(private val key: String, private val flag: Boolean, private val variant: Int) : (AppSettings) -> AppSettings {
    override fun invoke(settings: AppSettings): AppSettings {
        return when (variant) {
            0 -> settings.copy(labelsAlways = settings.labelsAlways + Pair(key, flag))
            else -> settings.copy(legendCollapsed = settings.legendCollapsed + Pair(key, !flag))
        }
    }
}
