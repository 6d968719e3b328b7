/*
 * Small shared pieces for the incident screens: a back link built on ChipButton with a left
 * chevron, a pill showing a count in the primary colours, and a rounded, tinted, outlined tag that
 * can be tapped only when given a click action.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcons
import app.incident.ui.ChipButton
import app.theme.currentThemeColors

/** "‹ Back to …" above a detail screen. */
@Composable
fun BackLink(text: String, onClick: () -> Unit) =
    ChipButton(text, onClick, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), icon = AppIcons.ChevronLeft, tight = true)

/** A count in a small filled pill. */
@Composable
fun CountBadge(count: Int) {
    val colors = currentThemeColors()
    // Clipping before background rounds the fill; padding after it keeps the text inside the pill.
    Text(
        count.toString(),
        Modifier.clip(RoundedCornerShape(10.dp)).background(colors.primary).padding(horizontal = 7.dp, vertical = 1.dp),
        color = colors.onPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
    )
}

/** A rounded tag tinted with [color] and outlined with [borderColor]; tappable when [onClick] is set. */
@Composable
fun TagPill(
    modifier: Modifier = Modifier,
    color: Color,
    borderColor: Color,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // One shape serves both clip and border, so the outline follows the clipped corners.
    val shape = RoundedCornerShape(12.dp)
    // The fill is color at 15% alpha. When onClick is null, no clickable is added; because padding
    // comes last, the padded area is part of the tap target.
    Box(
        modifier
            .clip(shape)
            .background(color.copy(alpha = 0.15f))
            .border(1.dp, borderColor, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 10.dp, vertical = 3.dp),
    ) { content() }
}
