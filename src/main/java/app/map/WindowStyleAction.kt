package app.map

import android.app.Activity
import android.os.Build
import android.view.View
import app.compat.SystemBarController
import app.insets.SystemBarControllerApi30
import app.insets.SystemBarControllerLegacy
import app.settings.SettingsStore

class WindowStyleAction(private val mode: Int, private val target: Any?, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // target must be a String. StateCopier variant 1 stores !enabled under it in
            // legendCollapsed.
            0 -> SettingsStore.update(StateCopier(target as String, enabled, 1))
            else -> {
                // target must be a View whose context is an Activity. Otherwise this throws
                // ClassCastException.
                val window = ((target as View).context as Activity).window
                val controller: SystemBarController =
                    if (Build.VERSION.SDK_INT >= 30) SystemBarControllerApi30(window) else SystemBarControllerLegacy(window)
                // Both flags get the same value, the inverse of enabled.
                controller.setSearchActive(!enabled)
                controller.setLoading(!enabled)
            }
        }
    }
}
