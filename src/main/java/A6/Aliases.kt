// Joins the minified names of package A6 (kotlinx.coroutines) to the real library.
package A6

import kotlinx.coroutines.delay

object F_2 {
    /** delay(timeMillis) */
    @JvmStatic suspend fun h(timeMillis: Long) = delay(timeMillis)
}
