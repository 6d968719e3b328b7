// Joins the minified names of package u (androidx.compose.foundation) to the real library.
package u

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState

typealias z0_2 = ScrollState
typealias X_2 = Indication

/** ScrollState.animateScrollTo(value) */
suspend fun ScrollState.f(value: Int) = animateScrollTo(value)
