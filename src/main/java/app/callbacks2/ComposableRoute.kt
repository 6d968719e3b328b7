/*
 * Chooses a navigation destination's content by a fixed integer kind: 0 calls
 * AppUtils.ResourcesSection, and any other value shows the notification settings content. The
 * companion's two shared instances cover both cases, and the scope and entry arguments play no
 * part in the choice.
 */
package app.callbacks2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import app.lazylist.NotificationSettingsScreen
import app.ui.AppUtils
import app.ui.ResourcesSection

internal class ComposableRoute(private val kind: Int) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (kind) {
            0 -> AppUtils.ResourcesSection(0, currentComposer)
            else -> NotificationSettingsScreen.NotificationSettingsContent()
        }
    }
    companion object {
        val ROUTE_PRIMARY = ComposableRoute(0)
        val ROUTE_SECONDARY = ComposableRoute(1)
    }
}
