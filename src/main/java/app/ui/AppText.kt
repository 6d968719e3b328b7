package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** The app's plain text; a null [modifier] is the empty one, and [textSize] is [fontSize] under its other name. */
@Composable
fun AppText(
    text: String,
    modifier: Modifier? = null,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textSize: TextUnit = fontSize,
) = Text(text, modifier ?: Modifier, color = color, fontSize = textSize, fontWeight = fontWeight)
