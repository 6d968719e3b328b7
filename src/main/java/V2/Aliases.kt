// Joins the minified names of package V2 (androidx.navigation) to the real library.
package V2

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

/**
 * These are aliases, not wrappers: z_2, D_2, C_2, t_2, w_2 and h_2 are the navigation types
 * themselves, so the extensions below apply to them directly.
 */
typealias z_2 = NavController
typealias D_2 = NavOptionsBuilder
typealias C_2 = NavOptions
/**
 * NavGraph extends NavDestination, so a w_2 can be passed wherever a t_2 is expected.
 */
typealias t_2 = NavDestination
typealias w_2 = NavGraph
typealias h_2 = NavBackStackEntry

/** NavController.navigate(route, builder) */
fun NavController.l(route: String, builder: NavOptionsBuilder.() -> Unit) = navigate(route, builder)

/** NavController.popBackStack() */
fun NavController.n(): Boolean = popBackStack()

/** NavOptionsBuilder.launchSingleTop */
var NavOptionsBuilder.b: Boolean
    get() = launchSingleTop
    set(value) { launchSingleTop = value }
