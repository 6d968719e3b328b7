// Joins the minified names of package b0 (androidx.compose.ui) to the real library.
package b0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

typealias q_2 = Modifier
typealias i_2 = Alignment
typealias h_2 = Alignment.Vertical

/** Modifier.then */
fun Modifier.i(other: Modifier): Modifier = then(other)

/** The Modifier companion (the empty modifier). */
object n_2 {
    @JvmField val a: Modifier = Modifier
}

/** Alignment constants. */
object b_2 {
    @JvmField val l: Alignment = Alignment.TopStart
    @JvmField val p: Alignment = Alignment.Center
    @JvmField val u: Alignment.Vertical = Alignment.Top
    @JvmField val v: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val x: Alignment.Horizontal = Alignment.Start
}
