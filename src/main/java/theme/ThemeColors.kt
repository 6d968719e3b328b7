package theme

import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.currentThemeColors

/** The app palette and its lookup under the names the navigation chrome uses. */
typealias ThemeColors = AppColors

@Composable
fun rememberThemeColors(): ThemeColors = currentThemeColors()
