package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A null bgLight or bgDark falls back to the default mode background.
 */
data class AppTheme(
    val id: String,
    val label: String,
    val light: Color,
    val dark: Color,
    val bgLight: Color?,
    val bgDark: Color?,
) {
    // The swatches the theme picker shows are the theme's own colors.
    val lightSwatch: Color get() = light
    val darkSwatch: Color get() = dark

    companion object {
        /** The current palette, under the name several callers read it. */
        val colors: AppColors @Composable get() = currentThemeColors()
    }
}
