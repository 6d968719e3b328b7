package app.map.util

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.theme.currentThemeColors

/** The map legend's controls, in the lowered form (composer and changed flags) their callers use. */
object MapControls {
    /** A legend row: [label] and a switch showing [checked]; a flip goes to [onChange]. */
    @JvmStatic fun settingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(label, color = currentThemeColors().textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Switch(checked = checked, onCheckedChange = onChange)
            }
        }

    /**
     * IconLambdas 12. What this no-argument control showed is not in this code base, and nothing
     * creates that lambda kind; it shows nothing.
     */
    operator fun invoke(changed: Int, composer: Composer) = Unit

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
