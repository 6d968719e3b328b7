package N6

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * A click action over a clipboard and a text (app.alert.MileMarkerContent's coordinates row);
 * kind 2 copies the text to the clipboard.
 */
class v_2(private val clipboard: ClipboardManager, private val text: String, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 2) clipboard.setText(AnnotatedString(text))
        return Unit
    }
}
