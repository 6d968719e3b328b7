package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.lazylist.SettingsHint

/** The settings screens' texts, as lowered code calls them. */
object SettingsTexts {
    /** The small secondary hint under a settings group. */
    @JvmStatic fun HintText(text: String, composer: Composer, changed: Int) = lowered(composer, changed) { SettingsHint(text) }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
