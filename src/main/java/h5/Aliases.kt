// Joins the minified names of package h5 (the app theme) to app.theme: the palette, its slots as
// packed colors, and the current palette for lowered callers.
package h5

import androidx.compose.runtime.Composer
import app.theme.AppColors
import app.theme.AppThemes

typealias b_2 = AppColors

// The palette's color slots by position (a isDark, b isOled, c background, ...), as packed colors.
val AppColors.c: Long get() = background.value.toLong()
val AppColors.d: Long get() = surface.value.toLong()
val AppColors.e: Long get() = textPrimary.value.toLong()
val AppColors.f: Long get() = textSecondary.value.toLong()
val AppColors.h: Long get() = border.value.toLong()
val AppColors.k: Long get() = primary.value.toLong()

/** The current palette (currentThemeColors), read with the caller's composer. */
object c_2 {
    @JvmStatic fun e(composer: Composer): AppColors = AppThemes.currentThemeColors(composer)
}
