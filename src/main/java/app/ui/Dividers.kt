/*
 * Adapts the incident divider to a static call that takes the composer and flags explicitly.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.incident.ui.Divider

/** app.incident.ui.Divider in the lowered form (modifier, packed colour, composer, changed, default mask). */
object Dividers {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun divider(modifier: Modifier?, color: Long, composer: Composer, changed: Int, mask: Int) {
        // When bit 0 of mask is set, modifier is ignored and may be null; otherwise it must be
        // non-null. The Long's bits become the colour.
        val body: @Composable () -> Unit = { Divider(if (mask and 1 != 0) Modifier else modifier!!, Color(color.toULong())) }
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
