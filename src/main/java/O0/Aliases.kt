// Joins the minified names of package O0 (androidx.compose.ui.text.font) to the real library.
package O0

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** FontWeight constants */
object k {
    @JvmField val p: FontWeight = FontWeight.SemiBold
    @JvmField val q: FontWeight = FontWeight.Bold
}

/** FontFamily constants */
object q_2 {
    @JvmField val c: FontFamily = FontFamily.SansSerif
}

/** FontWeight.p as source code writes it: SemiBold, as k.p. */
val FontWeight.Companion.p: FontWeight get() = k.p
