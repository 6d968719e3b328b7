package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.alert.AprilFoolsNotice
import app.callbacks2.HomeSections
import app.incident.ui.TextButtonRow

/** Entries the About page shows, as lowered code calls them. */
object Dialogs {
    /**
     * What the seventh tap on the version row reveals: the way to reset the app, which asks first
     * ([onReset] opens that confirmation), and the Show Welcome and April Fool's chips (HomeSections 7).
     */
    @JvmStatic fun VersionDialog(onReset: () -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) {
            TextButtonRow("Reset Angeles Intel", onReset)
            val april by AprilFoolsNotice.state.collectAsState()
            HomeSections(remember(april) { mutableStateOf(april) }, 7)()
        }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
