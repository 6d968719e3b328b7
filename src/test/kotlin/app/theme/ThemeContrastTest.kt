/*
 * For every theme in light and dark, the primary colour must reach a 3:1 contrast ratio against
 * the background. onPrimary must contrast with the accent at least as well as the candidate it was
 * not chosen over.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The theme's colours: the accent drawn on the background keeps 3:1, and text on it takes the better of white and dark. */
class ThemeContrastTest {
    private fun contrast(a: Color, b: Color): Double {
        val (hi, lo) = listOf(a.luminance(), b.luminance()).sortedDescending()
        // The lighter luminance plus 0.05 over the darker plus 0.05; white on black gives 1.05 /
        // 0.05 = 21.
        return (hi + 0.05) / (lo + 0.05)
    }

    @Test
    fun everyThemeKeepsItsAccentReadableInLightAndDark() {
        for (theme in themes) for (dark in listOf(false, true)) {
            val c = createThemeColors(dark, false, theme)
            assertTrue("${theme.id} dark=$dark", contrast(c.primary, c.background) >= 3.0)
            // The rival candidate: against white it is black in dark mode or the 0xFF555555 grey
            // in light mode; against either of those it is white.
            val other = if (c.onPrimary == Color.White) (if (dark) Color.Black else Color(0xFF555555)) else Color.White
            assertTrue("${theme.id} dark=$dark", contrast(c.onPrimary, c.accent) >= contrast(other, c.accent))
        }
        val goldfinch = createThemeColors(false, false, themes.first { it.id == "goldfinch" })
        assertEquals(Color(0xFF555555), goldfinch.onPrimary)
    }

    @Test
    fun nightModeIsRedOnBlackWhateverTheTheme() {
        // With the second flag set, the colours report dark even though the first flag is false.
        val night = createThemeColors(false, true, themes[1])
        assertEquals(listOf(true, Color.Black, Color(0xFFFF5A4D)), listOf(night.isDark, night.background, night.textPrimary))
    }
}
