package app.incident.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.incident.ui2.openUrl
import app.offline.OfflineMapsManager
import app.settings.SettingsStore

/**
 * The click actions IncidentScreenLambda remembers, chosen by kind: 4 opens [second] (a link row's
 * address) with the context in [first], then calls [third] (the menu's close), whether or not an
 * app took the link; 9 is Replace: the settings file's text in [first] becomes this phone's
 * settings, the outcome goes to [second] and the question in [third] is closed; 2 is Download: the
 * offline map pack starts downloading, then [first] (the caller's callback) runs.
 */
class IncidentScreenAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            4 -> {
                openUrl(first as Context, second as String)
                (third as () -> Unit)()
            }
            2 -> {
                OfflineMapsManager.startDownload()
                (first as () -> Unit)()
            }
            9 -> {
                (second as MutableState<Any?>).value =
                    if (SettingsStore.importSettings(first as String)) "Imported" else "That file isn't an Angeles Intel settings file"
                (third as MutableState<Any?>).value = null
            }
        }
    }
}
