/*
 * Runs one of two actions chosen by mode. Mode 0 updates stored settings through StateCopier
 * variant 1, which sets the legendCollapsed entry for the target key to the opposite of enabled.
 * Any other mode sets the system bar icon appearance for the activity that hosts the target view.
 */
package app.map

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat as SystemBarController
import app.settings.SettingsStore

class WindowStyleAction(private val mode: Int, private val target: Any?, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> SettingsStore.update(StateCopier(target as String, enabled, 1))
            else -> {
                // Requires target to be a View whose context is itself an Activity; otherwise the
                // cast throws.
                val window = ((target as View).context as Activity).window
                val controller = SystemBarController(window, target)
                // When enabled is true, light-bar appearance is off, so the bars use light icons
                // meant for a dark background.
                controller.isAppearanceLightStatusBars = !enabled
                controller.isAppearanceLightNavigationBars = !enabled
            }
        }
    }
}
