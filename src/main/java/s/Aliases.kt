// Joins the minified names of package s (androidx.compose.animation) to the real library.
package s

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

typealias j_2 = AnimatedContentTransitionScope<*>
typealias F_2 = EnterTransition
typealias G_2 = ExitTransition

/** EnterTransition.None */
val EnterTransition.Companion.b: EnterTransition get() = None

/** ExitTransition.None */
val ExitTransition.Companion.b: ExitTransition get() = None
