/*
 * Acts on a pending deep-link route. "timeline" and "map" each hand a ListScreen to
 * addRouteListener, and "map" also navigates, reusing a map destination already on top.
 */
package app.callbacks2

import androidx.navigation.NavController
import app.telberix.ListScreen
import app.navigation.addRouteListener
import kotlinx.coroutines.CoroutineScope

/** Opens the section for a pending deep-link route, then reports any non-null route as handled. */
class DeepLinkHandler(
    val route: String?,
    val navController: NavController,
    val onFallback: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (route == "timeline") {
            navController.addRouteListener(ListScreen.TIMELINE)
        }
        if (route == "map") {
            navController.addRouteListener(ListScreen.INCIDENTS)
            navController.navigate("map") { launchSingleTop = true }
        }
        // Any non-null route runs onFallback, even one matching neither check; a null route does
        // nothing at all.
        if (route != null) {
            onFallback()
        }
    }
}
