package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The app palette that createThemeColors builds and themeStore provides. The slots follow
 * createThemeColors' positional arguments: divider is the lighter and border the darker of the
 * two greys, and softShadow is the faint fill (8% red over black on OLED).
 */
data class AppColors(
    val isDark: Boolean,
    val isOled: Boolean,
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val border: Color,
    val softShadow: Color,
    // The theme's own color. primary is the same color blended until it keeps 3:1 against the
    // background, so text and icons drawn on the background use primary.
    val accent: Color,
    @get:JvmName("getPrimary") val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
) {
    // Not one of the slots: the red and orange of getStatusColor's first two statuses.
    val error: Color get() = if (isDark) Color(0xFFFF6B6B) else Color(0xFFD00000)
    val warning: Color get() = if (isDark) Color(0xFFFFA94D) else Color(0xFFD9480F)

    // Names the callers use for the slots above.
    val text: Color get() = textPrimary
    val muted: Color get() = textSecondary
    val mutedText: Color get() = textSecondary
    @get:JvmName("getSecondaryText")
    val secondaryText: Color get() = textSecondary
    val iconTint: Color get() = textSecondary
    val card: Color get() = surface
    val dividerColor: Color get() = divider
    val outline: Color get() = border
    val accentColor: Color get() = accent
    val highlight: Color get() = primary
    val onAccent: Color get() = onPrimary
    val trackOff: Color get() = surface
    // The OLED palette is red on black only.
    val monochrome: Boolean get() = isOled
}

typealias AppColorScheme = AppColors
