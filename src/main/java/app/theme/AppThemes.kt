/*
 * Resolves the app's color palette from user settings and exposes it to composables.
 * AppThemeContent reads SettingsStore, decides dark and OLED modes, builds an AppColors with
 * createThemeColors, copies it into a Material color scheme, and provides it through themeStore.
 * currentThemeColors and its aliases read that provided value. The contrast helpers at the end
 * derive readable accent and on-accent colors from a theme's base color.
 */
package app.theme

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import model.Status
import app.settings.SettingsStore

/**
 * The first entry is the fallback for unknown theme ids, and it is the only one with null
 * backgrounds, so it uses the default plain background.
 */
@JvmField
val themes = listOf(
    AppTheme("standard", "Default", Color(0xFF00AD76), Color(0xFF0CEA9A), null, null),
    AppTheme("fuego", "Fuego", Color(0xFFF24026), Color(0xFFF24026), Color(0xFFFFF2ED), Color(0xFF2E0A0A)),
    AppTheme("sagebrush", "Sagebrush", Color(0xFF6FC7B0), Color(0xFF6FC7B0), Color(0xFFEDF7F2), Color(0xFF0A211A)),
    AppTheme("crystalLake", "Crystal Lake", Color(0xFF328FA8), Color(0xFF328FA8), Color(0xFFEDF5FA), Color(0xFF0A1A21)),
    AppTheme("goldfinch", "Goldfinch", Color(0xFFEDE61C), Color(0xFFEDE61C), Color(0xFFFFFCED), Color(0xFF211F08)),
    AppTheme("wildRose", "Wild Rose", Color(0xFFF54295), Color(0xFFF54295), Color(0xFFFFF0F7), Color(0xFF2E0A1A)),
)

/**
 * Value seen by readers with no AppThemeContent above them: light, non-OLED, first theme. Being a
 * static local, a new provided value recomposes the whole subtree below the provider.
 */
val themeStore = staticCompositionLocalOf { createThemeColors(isDark = false, isOled = false, theme = themes[0]) }

val typography = Typography(
    titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 28.sp),
    titleMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold, lineHeight = 23.sp),
    titleSmall = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp),
    bodyLarge = TextStyle(fontSize = 16.sp, lineHeight = 23.sp),
    bodyMedium = TextStyle(fontSize = 15.sp, lineHeight = 22.sp),
    bodySmall = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 18.sp),
    labelMedium = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, lineHeight = 17.sp),
    labelSmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp),
)

@Composable
fun currentThemeColors(): AppColors {
    // Returns the nearest provided palette, or the themeStore default outside AppThemeContent.
    return themeStore.current
}

// The same lookup under the names other callers use.
@Composable
fun appColors(): AppColors = currentThemeColors()

@Composable
fun colors(): AppColors = currentThemeColors()

val current: AppColors @Composable get() = currentThemeColors()

/** AppThemeContent under the name ActivityLambda calls. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = AppThemeContent(content)

@Composable
fun AppThemeContent(content: @Composable () -> Unit) {
    // Collected with the lifecycle, so any settings change recomposes the theme.
    val settings by SettingsStore.state.collectAsStateWithLifecycle()
    val systemDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    // Depends on the enum's declaration order: ordinal 0 follows the system night flag, 1 forces
    // light, 2 forces dark.
    val darkMode = when (settings.appearance.ordinal) {
        0 -> systemDark
        1 -> false
        2 -> true
        else -> throw NoWhenBranchMatchedException()
    }

    // "always" turns OLED on even in light mode, "whenDark" ties it to darkMode, and any other
    // string, including an unset one, turns it off.
    val isOled = when (settings.nightModeValue) {
        "always" -> true
        "whenDark" -> darkMode
        else -> false
    }

    // OLED counts as dark, so it also gets the Material dark scheme and light status-bar icons.
    val isDark = darkMode || isOled

    // An id that matches no theme falls back to the first one instead of failing.
    val currentTheme = themes.find { it.id == settings.theme } ?: themes[0]
    val appColors = createThemeColors(isDark, isOled, currentTheme)

    val colorScheme = if (isDark) {
        darkColorScheme()
    } else {
        lightColorScheme()
    }

    val view = LocalView.current
    // SideEffect runs after each committed composition. It is skipped in edit mode, where the
    // view's context is cast to Activity.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDark
        }
    }

    // Only these roles are overridden. Every other role keeps the Material default for light or
    // dark.
    val finalColorScheme = colorScheme.copy(
        primary = appColors.primary,
        onPrimary = appColors.onPrimary,
        primaryContainer = appColors.accent,
        onPrimaryContainer = appColors.onPrimary,
        secondary = appColors.primary,
        background = appColors.background,
        onBackground = appColors.textPrimary,
        surface = appColors.background,
        onSurface = appColors.textPrimary,
        surfaceVariant = appColors.surface,
        onSurfaceVariant = appColors.textSecondary,
        error = appColors.error,
        outline = appColors.border,
        outlineVariant = appColors.divider,
        surfaceContainer = appColors.surface,
        surfaceContainerHigh = appColors.surface,
        surfaceContainerHighest = appColors.surface,
        surfaceContainerLow = appColors.surface,
        surfaceContainerLowest = appColors.background,
    )

    MaterialTheme(
        colorScheme = finalColorScheme,
        typography = typography,
    ) {
        // Placed inside MaterialTheme so content can read both the Material scheme and the app
        // palette.
        CompositionLocalProvider(themeStore provides appColors, content = content)
    }
}

val accentColor = Color(96, 50, 168)
val dividerColor = Color(0xFFAF52DE)

fun createThemeColors(isDark: Boolean, isOled: Boolean, theme: AppTheme): AppColors {
    // OLED ignores both the chosen theme and isDark and always returns the same red-on-black
    // palette with both flags true.
    if (isOled) {
        // Red-on-black palette
        val red = Color(0xFFFF5A4D)
        return AppColors(
            true, true, Color.Black, Color(0xFF0A0000), red, Color(0xFFB23C33),
            Color(0x40FF3C32), Color(0x59FF3C32), Color(0x14FF3C32), Color(0xFF660000),
            red, red, Color.Black, red,
        )
    }
    val accent = if (isDark) theme.dark else theme.light
    val bgOverride = if (isDark) theme.bgDark else theme.bgLight
    // A theme's own background wins. Otherwise a near-black or white default is used.
    val bg = bgOverride ?: if (isDark) Color(0xFF0F1113) else Color.White
    // The dark candidate that onColor weighs against white. It is pure black in dark mode and gray
    // in light mode.
    val darkText = if (isDark) Color.Black else Color(0xFF555555)
    // In dark mode the secondary color is the accent blended 78% of the way toward black, for
    // example a channel of 1.0 becomes 0.22. In light mode it is the accent unchanged.
    val secondary = if (isDark) lerp(accent, Color.Black, 0.78f) else accent

    if (isDark) {
        return AppColors(
            true, false, bg, Color(0xFF171A1D), Color(0xFFE8EAED), Color(0xFF9AA3AB),
            Color(0xFF262B30), Color(0xFF363C42), Color(0xFF1A1E22), accent,
            primary(accent, bg), onColor(accent, darkText), secondary, onColor(secondary, darkText),
        )
    }
    return AppColors(
        false, false, bg, Color(0xFFF6F7F8), Color(0xFF1B1F23), Color(0xFF5F6B76),
        Color(0xFFE3E6E8), Color(0xFFCFD4D8), Color(0xFFF2F4F5), accent,
        primary(accent, bg), onColor(accent, darkText), secondary, onColor(secondary, darkText),
    )
}

@Composable
fun Status.getStatusColor(isDark: Boolean = currentThemeColors().isDark): Color {
    return if (isDark) {
        when (ordinal) {
            0 -> Color(0xFFFF6B6B)
            1 -> Color(0xFFFFA94D)
            2 -> Color(0xFF74C0FC)
            3 -> Color(0xFFFFD43B)
            4 -> Color(0xFFB197FC)
            5 -> Color(0xFFFAA2C1)
            6 -> Color(0xFF66D9E8)
            7 -> Color(0xFF63E6BE)
            8 -> Color(0xFFADB5BD)
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        when (ordinal) {
            0 -> Color(0xFFD00000)
            1 -> Color(0xFFD9480F)
            2 -> Color(0xFF1971C2)
            3 -> Color(0xFF9C6F00)
            4 -> Color(0xFF6741D9)
            5 -> Color(0xFFC2255C)
            6 -> Color(0xFF0B7285)
            7 -> Color(0xFF087F5B)
            8 -> Color(0xFF6C757D)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

// Contrast ratio between two colors based on their relative luminance
fun defaultAppTheme(first: Color, second: Color): Double {
    // Adding 0.05 to each luminance keeps the ratio finite and bounds it between 1 and 21. For
    // example, white gives 1.05 and black gives 0.05, so their ratio is 21.
    val r1 = first.luminance() + 0.05
    val r2 = second.luminance() + 0.05
    return maxOf(r1, r2) / minOf(r1, r2)
}

// Blends the color towards black or white until it reaches a 3:1 contrast against the background
fun primary(color: Color, background: Color): Color {
    // Backgrounds brighter than 0.4 luminance push the color toward black; darker ones push it
    // toward white.
    val target = if (background.luminance() > 0.4f) Color.Black else Color.White
    var fraction = 0.0f
    // Tries blends in 0.05 steps starting with the unblended color, about 21 attempts. It returns
    // the first blend with at least 3:1 contrast, so colors that already contrast enough come back
    // unchanged.
    while (fraction <= 1.0f) {
        val blended = lerp(color, target, fraction)
        if (defaultAppTheme(blended, background) >= 3.0) {
            return blended
        }
        fraction += 0.05f
    }
    // Reached only if no tried blend hit 3:1; the pure target is returned.
    return target
}

// Picks white or the given dark color, whichever contrasts better with the color
fun onColor(color: Color, dark: Color): Color {
    val white = Color.White
    // On a tie, white wins.
    return if (defaultAppTheme(white, color) >= defaultAppTheme(dark, color)) white else dark
}
