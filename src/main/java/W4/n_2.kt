// Joins W4.n_2 (the settings widgets) to app.incident.ui for lowered callers.
package W4

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.incident.ui.SettingsComponents

object n_2 {
    /** OutlinedTextButton(text, onClick, modifier) */
    @JvmStatic fun d(text: String, onClick: o6.a_2, modifier: Modifier?, composer: Composer, changed: Int) =
        SettingsComponents.OutlinedTextButton(text, { onClick.invoke() }, modifier, composer, changed)
}
