package app.navigation

import androidx.navigation.NavController
import app.telberix.ListScreen

/**
 * Opens [section] as the menu does: single top, with the incidents list kept beneath it (and
 * replaced rather than stacked when it is the target).
 */
fun NavController.addRouteListener(section: ListScreen) = navigate(section.route()) {
    popUpTo(ListScreen.INCIDENTS.route()) { inclusive = section == ListScreen.INCIDENTS }
    launchSingleTop = true
}

fun navigateToScreen(navController: NavController, section: ListScreen) = navController.addRouteListener(section)
