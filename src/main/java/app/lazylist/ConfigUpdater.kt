/*
 * Returns a copy of the given AppSettings whose push field is replaced by the held PushPrefs; mode
 * 0 and every other mode produce the same copy.
 */
package app.lazylist

import app.settings.AppSettings
import push.PushPrefs

class ConfigUpdater(
    @JvmField val settings: PushPrefs,
    @JvmField val mode: Int
) : (AppSettings) -> AppSettings {
    override fun invoke(it: AppSettings): AppSettings = when (mode) {
        0 -> {
            it.copy(
                push = settings
            )
        }
        else -> {
            it.copy(
                push = settings
            )
        }
    }
}
