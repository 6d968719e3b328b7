/*
 * Provides fixed item contents, chosen by `kind`: a 48 dp spacer, a loading message, a message for
 * recordings not yet indexed, and an AI-transcript notice. `invoke` ignores its scope argument and
 * runs the chosen content through `lowered` with the given composer. The companion keeps one
 * shared instance per kind, so callers reuse them rather than building new ones.
 */
package app.incident.ui2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.map.util.MapUiHelpers
import app.theme.AppThemes
import app.ui.AppText

class ItemSlotContent(val kind: Int) : Function3<Any, Composer?, Int, Unit> {

    /**
     * The composer must be non-null, since `!!` throws otherwise.
     */
    override fun invoke(scope: Any, composer: Composer?, flags: Int) = lowered(composer!!, flags) {
        when (kind) {
            0 -> Spacer(Modifier.height(48.dp))
            1 -> renderRecordings("Loading recordings…")
            2 -> renderRecordings("The associated recordings aren't in the archive's index yet")
            else -> AppText(
                text = "✦ Transcripts are AI-generated and subject to errors",
                modifier = null,
                color = AppThemes.currentThemeColors(composer).dividerColor,
                textSize = MapUiHelpers.toTextSize(14),
            )
        }
    }

    /**
     * Calls the composable lambda as a plain function of composer and changed flags, always
     * setting the lowest bit of the flags it passes on.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)

    /**
     * One instance for each branch of `invoke`, so kind 3 stands in for every value above 2.
     */
    companion object {
        val SPACER_ITEM = ItemSlotContent(0)
        val LOADING_MESSAGE_ITEM = ItemSlotContent(1)
        val NO_RECORDINGS_MESSAGE_ITEM = ItemSlotContent(2)
        val TRANSCRIPT_NOTICE_ITEM = ItemSlotContent(3)
    }
}

/** n.sp: the text size join of the lowered code (Z6.l_2.A). */
private fun MapUiHelpers.toTextSize(size: Int): TextUnit = size.sp
