package app.theme

import P.l
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The theme functions under the AppThemes name their callers use: Kotlin reads them as members,
 * Java as statics; the lowered code passes its composer and reads the palette without a group.
 */
object AppThemes {
    @JvmField val themes: List<AppTheme> = app.theme.themes

    @JvmStatic fun createThemeColors(isDark: Boolean, isOled: Boolean, theme: AppTheme): AppColors =
        app.theme.createThemeColors(isDark, isOled, theme)

    @JvmStatic fun currentThemeColors(composer: Composer): AppColors = composer.l(themeStore)
    @JvmStatic fun toGroup(composer: Composer): AppColors = currentThemeColors(composer)
    @JvmStatic fun colors(composer: Composer): AppColors = currentThemeColors(composer)

    @Composable fun currentThemeColors(): AppColors = app.theme.currentThemeColors()
    @Composable fun colors(): AppColors = app.theme.currentThemeColors()
    @Composable fun palette(): AppColors = app.theme.currentThemeColors()
    @Composable fun current(): AppColors = app.theme.currentThemeColors()
    val current: AppColors @Composable get() = app.theme.currentThemeColors()
    val colors: AppColors @Composable get() = app.theme.currentThemeColors()

    @JvmStatic @Composable fun AppThemeContent(content: @Composable () -> Unit) = app.theme.AppThemeContent(content)
    @JvmStatic @Composable fun AppTheme(content: @Composable () -> Unit) = app.theme.AppThemeContent(content)

    /** The AI notices' stripe and tint (AiColor), as a packed color. */
    @JvmField val noticeColor: Long = app.ui.theme.AiColor.value.toLong()
}
