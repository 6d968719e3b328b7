package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.incident.ui.TextButtonRow

/** Entries the About page shows, as lowered code calls them. */
object Dialogs {
    /**
     * What the seventh tap on the version row reveals: the way to reset the app, which asks first
     * ([onReset] opens that confirmation).
     */
    @JvmStatic fun VersionDialog(onReset: () -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) { TextButtonRow("Reset Angeles Intel", onReset) }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
