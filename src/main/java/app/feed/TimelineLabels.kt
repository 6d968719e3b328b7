package app.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

// The timeline's row labels for lowered callers (app.incident.ui2.ContentLambda): each takes the
// caller's composer and changed flags and runs as a composable lambda that never skips.

/** styledLabel(text, color), the color packed. */
fun CategoryLabel(text: String, color: Long, composer: Composer, changed: Int) =
    lowered(composer, changed) { styledLabel(text, Color(color.toULong())) }

/** systemTestLabel() */
fun FlaggedLabel(changed: Int, composer: Composer) = lowered(composer, changed) { systemTestLabel() }

/** upNextLabel() */
fun UpNextLabel(changed: Int, composer: Composer) = lowered(composer, changed) { upNextLabel() }

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
