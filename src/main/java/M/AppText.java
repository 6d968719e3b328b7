// Joins M.AppText.render (the same lowered material3 Text as M.u1_2.b) to the real library.
package M;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

/**
 * Only the static render bridge lives here; the private constructor keeps the class from being
 * instantiated.
 */
public final class AppText {
    private AppText() {}

    /**
     * Forwards every argument except changed1 to Material3Joins.text in the same order, so mask
     * alone picks which parameters take Text's defaults; color and the text units stay unboxed
     * longs and overflow an int.
     */
    public static void render(String text, Modifier modifier, long color, long fontSize, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style,
            Composer composer, int changed, int changed1, int mask) {
        Material3Joins.text(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration,
                textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, mask);
    }
}
