// Joins the minified names of package y (androidx.compose.foundation.interaction) to the real library.
package y

import androidx.compose.foundation.interaction.MutableInteractionSource

typealias i_2 = MutableInteractionSource

/** MutableInteractionSource() */
fun i_2(): MutableInteractionSource = MutableInteractionSource()
