package app.incident.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lazylist.SettingsHint
import app.telberix.ListScreen
import app.theme.AppColors
import app.theme.currentThemeColors

// The widgets and names OfflineMapSectionContent draws with. The widgets take the composer they
// run on, as its lowered lines pass it, and run as composable lambdas on it.

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, 1)

internal fun MaterialText(
    text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified, fontWeight: FontWeight? = null, fontFamily: FontFamily? = null,
    style: TextStyle? = null, composer: Composer,
) = lowered(composer) {
    Text(text, modifier, color, fontSize, fontWeight = fontWeight, fontFamily = fontFamily, style = style ?: LocalTextStyle.current)
}

internal fun MaterialIcon(icon: ImageVector, contentDescription: String?, modifier: Modifier, tint: Color, composer: Composer) =
    lowered(composer) { Icon(icon, contentDescription, modifier, tint) }

internal fun UppercaseHeader(text: String, composer: Composer) = lowered(composer) { app.incident.ui.UppercaseHeader(text) }

internal fun Divider(composer: Composer) = lowered(composer) { app.incident.ui.Divider() }

internal fun OutlinedTextButton(text: String, onClick: () -> Unit, composer: Composer) =
    lowered(composer) { app.incident.ui.OutlinedTextButton(text, onClick) }

internal fun HintText(text: String, composer: Composer) = lowered(composer) { SettingsHint(text) }

/** A chip button; a primary one is filled with the accent, an outlined one is not. */
internal fun ActionButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, icon: ImageVector? = null,
    primary: Boolean = false, outlined: Boolean = false, composer: Composer,
) = lowered(composer) { app.incident.ui.ChipButton(text, onClick, modifier, icon, selected = primary && !outlined) }

/** An icon and a line of text, both in [color]. */
internal fun StatusLine(icon: ImageVector, text: String, color: Color, composer: Composer) = lowered(composer) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(16.dp), color)
        Text(text, color = color, fontSize = 14.sp)
    }
}

internal fun DownloadProgressBar(progress: Float, composer: Composer) =
    lowered(composer) { LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth()) }

/** The buttons under a pack's status, side by side; [content] is composable-lambda content. */
@Suppress("UNCHECKED_CAST")
internal fun ActionRow(content: Any, composer: Composer) = lowered(composer) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { (content as (Composer, Int) -> Unit)(currentComposer, 0) }
}

/** The theme's colours under the names the offline pack section reads them by. */
internal object OfflinePackColors {
    val current: AppColors @Composable get() = currentThemeColors()
    val Accent: Color @Composable get() = currentThemeColors().accent
}
internal val AppColors.success: Color get() = Color(0xFF2F9E44)
internal val AppColors.danger: Color get() = error

/** Material's type scale under the names the offline pack section reads it by. */
internal object MaterialLocals {
    val current: Typography @Composable get() = MaterialTheme.typography
}
internal val Typography.title: TextStyle get() = titleMedium
internal val Typography.body: TextStyle get() = bodyMedium

/** An AI correction under the names the estimated-details list reads it by. */
internal val MenuEntry.label: String get() = title
internal val MenuEntry.detail: String get() = description
internal val MenuEntry.before: String? get() = original
internal val MenuEntry.after: String get() = corrected

/** A section not in this build, named as the placeholder names it. */
internal val ListScreen.label: String get() = title
