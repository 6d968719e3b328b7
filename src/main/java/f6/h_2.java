// Joins f6.h_2 (an R8-merged class) to the real libraries: clip, Image, and kotlin toLongOrNull.
package f6;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

public final class h_2 {
    private h_2() {}

    /** Modifier.clip(shape) */
    public static Modifier w(Modifier modifier, Shape shape) {
        return androidx.compose.ui.draw.ClipKt.clip(modifier, shape);
    }

    /** Image(painter, contentDescription, modifier, alignment, contentScale, alpha); R8 dropped colorFilter (bit 6). */
    public static void d(Painter painter, String contentDescription, Modifier modifier, Alignment alignment,
            ContentScale contentScale, float alpha, Composer composer, int changed, int defaults) {
        androidx.compose.foundation.ImageKt.Image(painter, contentDescription, modifier, alignment, contentScale,
                alpha, null, composer, changed, defaults | 64);
    }

    /** String.toLongOrNull() */
    public static Long T(String value) {
        return kotlin.text.StringsKt.toLongOrNull(value);
    }

    /** isListPaneFirst(): whether the list/detail layout puts the list first (app.ui.ListPaneOrder) */
    public static boolean C(Composer composer) {
        return app.ui.ListPaneOrderKt.isListPaneFirst(composer, 0);
    }
}
