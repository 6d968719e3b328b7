package app.map

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.settings.AppSettings
import app.settings.SettingsStore
import app.theme.currentThemeColors

/** The map legend's text colour. */
val labelColor: Color
    @Composable get() = currentThemeColors().textSecondary

/** The legend's box that keeps a layer's labels shown at every zoom: labelsAlways[key] in the settings. */
@Composable
fun AlwaysShowLabels(settings: AppSettings, key: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(settings.labelsAlways[key] == true, { SettingsStore.update(StateCopier(key, it, 0)) })
        Text("Always show labels", color = labelColor, fontSize = 12.sp)
    }
}
