package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import app.alert.MapLambdas
import app.feed.styledLabel
import app.theme.currentThemeColors

// The small labels of the channel rows, in the lowered form (changed flags, composer) that the
// merged composable lambdas (IconLambdas 2 and 3) call.

/** "AUTO" on a channel that Auto-Manage added; screen readers hear what that means (MapLambdas 3). */
@Suppress("UNCHECKED_CAST")
fun AppUtils.AutoLabel(changed: Int, composer: Composer) = lowered(composer, changed) {
    Box(Modifier.semantics(mergeDescendants = true, properties = MapLambdas(3) as SemanticsPropertyReceiver.() -> Unit)) {
        styledLabel("AUTO", currentThemeColors().mutedText)
    }
}

/** "LIVE" on a channel that is on the air. */
fun AppUtils.liveIndicator(changed: Int, composer: Composer) = lowered(composer, changed) {
    styledLabel("LIVE", Color(0xFFFF3B30))
}

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)

/**
 * IconLambdas 10. What this section showed without arguments is not in this code base (the
 * resources destination is app.callbacks2.AircraftIncidentLists, which needs the navigation and
 * view models), and nothing creates that lambda kind; it shows nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun AppUtils.ResourcesSection(changed: Int, composer: Composer) = Unit

/** IconLambdas 11. Its content is not in this code base, and nothing creates that lambda kind; it shows nothing. */
@Suppress("UNUSED_PARAMETER")
fun FutureUtils.Content(changed: Int, composer: Composer) = Unit
