/*
 * Composable building blocks for settings-style screens: a full-width icon button, checkbox rows,
 * chips, text buttons, a key/value table, a highlight box, section headers and a segmented
 * single-choice selector. Every piece reads its colors from currentThemeColors() while
 * composing, so all of them follow the current theme. Divider is the shared separator, drawn by
 * IconLabelButton, KeyValueTable and UppercaseHeader, and SectionHeader is built on
 * UppercaseHeader. Checkbox rows let the whole row handle the click and only show the Checkbox as
 * a disabled indicator, so a tap toggles the value once.
 */
package app.incident.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import app.icons.tabler.HomeIcons
import app.settings.SettingsStore
import app.theme.currentThemeColors

/** Full-width button with a leading icon, followed by a divider. */
@Composable
fun IconLabelButton(
    label: String,
    onClick: () -> Unit
) {
    Column {
        // clickable comes before padding, so the 10dp padding is part of the touch target. The
        // icon and label are packed 4dp apart, at the end edge when alignToEnd() is true and at
        // the start edge otherwise.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(
                4.dp,
                if (alignToEnd()) Alignment.End else Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so the label text is what accessibility services announce.
            // Icon and label share the theme's primary color.
            Icon(
                HomeIcons.Action,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = currentThemeColors().primary
            )
            Text(
                text = label,
                color = currentThemeColors().primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The divider sits in the outer Column below the clickable Row, so it spans the full width
        // but is not part of the pressable area.
        Divider()
    }
}

/** Checkbox row whose label can include a secondary line of text. */
@Composable
fun CheckboxRow(
    label: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    secondary: String? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable ColumnScope.() -> Unit)? = null
) {
    // A tap anywhere on the row calls onChange with the inverted value. Top alignment keeps the
    // checkbox level with the first line when the label wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Checkbox) { onChange(!checked) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        val colors = currentThemeColors()
        // The row handles the click, the checkbox itself stays disabled
        Checkbox(
            checked = checked,
            onCheckedChange = onChange,
            modifier = Modifier.size(40.dp),
            enabled = false,
            colors = CheckboxDefaults.colors(
                checkedColor = colors.accent,
                uncheckedColor = colors.border,
                checkmarkColor = colors.onAccent
            )
        )
        // weight(1f) gives the text column all the width left after the 40dp checkbox, and the 9dp
        // top padding moves the label down to sit beside the checkbox glyph.
        Column(
            modifier = Modifier.weight(1f)
                .padding(top = 9.dp, end = 4.dp, bottom = 6.dp)
        ) {
            // Label
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium
            )

            // The secondary line is composed only when a value is passed. Any trailing content
            // runs in this ColumnScope, so it stacks below the text.
            if (secondary != null) {
                Text(
                    text = secondary,
                    color = currentThemeColors().textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Optional trailing content
            trailing?.invoke(this)
        }
    }
}

/** Chip-style button with an optional icon. */
@Composable
fun ChipButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    tight: Boolean = false
) {
    val colors = currentThemeColors()
    // Selected chips are filled with accent and draw content in onAccent. Unselected chips are
    // transparent with a border-colored outline.
    val contentColor = if (selected) colors.onAccent else colors.text
    val containerColor = if (selected) colors.accent else Color.Transparent
    // Giving the selected border the accent color makes the outline merge with the fill.
    val borderColor = if (selected) colors.accent else colors.border
    // clip is applied before background and clickable, so both the fill and the press ripple keep
    // the 6dp rounded corners. tight lowers the minimum height from 36dp to 30dp and the side
    // padding from 12dp to 9dp.
    Row(
        modifier = modifier
            .heightIn(min = if (tight) 30.dp else 36.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(containerColor)
            .border(1.dp, borderColor, RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = if (tight) 9.dp else 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Disabled chips show their content faded
        val tint = if (!enabled) contentColor.copy(alpha = 0.45f) else contentColor
        // The 6dp spacing only goes between children, so a chip without an icon has no leading
        // gap.
        icon?.let {
            Icon(it, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
        }
        // Both icon and text use tint. A disabled, selected chip, for example, draws onAccent at
        // 45% alpha over the accent fill.
        Text(
            text = text,
            color = tint,
            fontSize = if (tight) 12.sp else 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/** Compact clickable text button. */
@Composable
fun OutlinedTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // No border or background is drawn; the clip only shapes the ripple. The 4dp spacing has no
    // effect with a single child.
    Row(
        modifier = modifier
            .heightIn(min = 36.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text,
            color = currentThemeColors().primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** Horizontal rule. */
@Composable
fun Divider(
    modifier: Modifier = Modifier,
    color: Color = currentThemeColors().divider
) {
    // A 1dp full-width filled box. The default color is read from the current theme each time
    // Divider is composed.
    Box(modifier.fillMaxWidth().height(1.dp).background(color))
}

/** Checkbox row toggling auto follow. */
@Composable
fun AutoFollowSwitch(
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Follows the same row-handles-the-click pattern as CheckboxRow but does not fill the width,
    // so its size fits the checkbox plus the fixed label.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Checkbox) { onChange(!checked) }
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val colors = currentThemeColors()
        Checkbox(
            checked = checked,
            onCheckedChange = onChange,
            modifier = Modifier.size(36.dp),
            enabled = false,
            colors = CheckboxDefaults.colors(
                checkedColor = colors.accent,
                uncheckedColor = colors.border,
                checkmarkColor = colors.onAccent
            )
        )
        Text("Auto Follow", color = colors.text, fontSize = 14.sp)
    }
}

/**
 * Simple two column table of labels and composable values.
 */
@Composable
fun KeyValueTable(
    rows: List<Pair<String, @Composable () -> Unit>>,
    modifier: Modifier = Modifier,
    spacing: Dp = 110.dp
) {
    // Each entry is a label and a composable value. The key column has a fixed width (110dp by
    // default, of which 12dp is end padding) and the value Box takes the rest.
    Column(modifier = modifier.fillMaxWidth()) {
        rows.forEachIndexed { index, (key, value) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp)
            ) {
                Text(
                    key,
                    modifier = Modifier.width(spacing).padding(end = 12.dp),
                    color = currentThemeColors().textSecondary,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 14.sp)
                )
                Box(
                    modifier = Modifier.weight(1f)
                ) { value() }
            }
            // Dividers go only between rows. With three rows lastIndex is 2, so dividers follow
            // index 0 and 1. An empty list draws nothing.
            if (index < rows.lastIndex) Divider()
        }
    }
}

/**
 * Single-line body text that defaults to the theme's main text color.
 */
@Composable
fun Label(text: String, color: Color = currentThemeColors().text) =
    Text(text, color = color, style = MaterialTheme.typography.bodyMedium)

/** Full-width box with a colored stripe on its start edge and an optional tinted background. */
@Composable
fun HighlightBox(
    modifier: Modifier = Modifier,
    color: Color = currentThemeColors().border,
    border: Color? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // border is not drawn as a stroke. When given, it tints the whole background at 8% alpha. The
    // stripe uses color. drawBehind runs before padding, so it draws across the full box, and
    // clickable also covers the padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (border != null) Modifier.background(border.copy(alpha = 0.08f)) else Modifier)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .drawBehind {
                // The stripe is drawn at x = 0, 3dp wide and as tall as the box. The 13dp start
                // padding keeps the content clear of it.
                drawRect(color = color, size = Size(3.dp.toPx(), size.height))
            }
            .padding(start = 13.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
        content = content
    )
}

/**
 * Section with an uppercase header and divider, followed by the provided content.
 */
@Composable
fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The header is composed without trailing content, and the caller's content follows
        // directly below its divider in the same Column.
        UppercaseHeader(text)
        content()
    }
}

/**
 * Section title that is uppercased, given secondary color and letter-spacing, and followed by a
 * divider, with optional trailing controls on the same line.
 */
@Composable
fun UppercaseHeader(
    text: String,
    modifier: Modifier = Modifier,
    content: @Composable (RowScope.() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(
            top = 18.dp,
            bottom = 6.dp
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Locale.ROOT makes the uppercasing the same whatever the device locale. weight(1f)
            // pushes any trailing content to the row's end.
            Text(
                text.uppercase(Locale.ROOT),
                modifier = Modifier.weight(1f).padding(bottom = 5.dp),
                color = currentThemeColors().textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.7.sp
            )
            // Trailing content runs in RowScope after the title, on the same line and before the
            // divider.
            content?.invoke(this)
        }
        Divider()
    }
}

/**
 * Radio-style single-choice selector laid out as one bordered row.
 */
@Composable
fun SingleChoiceList(
    list: List<Pair<Any, String>>,
    selected: Any?,
    onSelect: (Any?) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = currentThemeColors()
    // IntrinsicSize.Min sets the row height to the tallest segment, so the separators'
    // fillMaxHeight matches the segments and does not take the whole incoming height limit.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(6.dp))
            .border(1.dp, colors.border, RoundedCornerShape(6.dp))
    ) {
        list.forEachIndexed { index, (code, label) ->
            if (index > 0) {
                // A 1dp separator goes only before segments after the first, so three options get
                // two separators.
                Box(Modifier.width(1.dp).fillMaxHeight().background(colors.border))
            }
            // Selection uses ==, so a null selected highlights nothing, and equal codes would all
            // highlight.
            val isSel = code == selected
            // Tapping calls onSelect even for the segment that is already selected.
            Box(
                modifier = Modifier
                    .background(if (isSel) colors.accent else Color.Transparent)
                    .clickable(role = Role.RadioButton) { onSelect(code) }
                    .heightIn(min = 32.dp)
                    .padding(horizontal = 11.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = if (isSel) colors.onAccent else colors.text,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Row with a title, an optional secondary subtitle, and optional trailing content at the end.
 */
@Composable
fun TitleWithSubtitle(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null
) {
    Row(
        modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take the width the trailing content leaves, and the row
        // keeps a 12dp gap between them.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            subtitle?.let {
                Text(
                    it,
                    color = currentThemeColors().textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        trailing?.invoke()
    }
}

/**
 * True when the handedness setting is "right". This is AppUtils.isRightAligned, the app.ui
 * alignToEnd this file was written against, kept here until one of those joins the build.
 */
@Composable
private fun alignToEnd(): Boolean = SettingsStore.settingsFlow.collectAsState().value.handedness == "right"

/*
 * The widgets above under the names other screens call them.
 */

/** ChipButton; selected fills it with the accent. */
@Composable
fun actionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    tight: Boolean = false
) = ChipButton(text, onClick, modifier, icon, selected, enabled, tight)

/** ChipButton with an icon, compact meaning tight. */
@Composable
fun NavButton(
    label: String,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    compact: Boolean = false
) = ChipButton(label, onClick, icon = icon, enabled = enabled, tight = compact)

/** CheckboxRow. */
@Composable
fun ToggleRow(
    label: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    secondary: String? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable ColumnScope.() -> Unit)? = null
) = CheckboxRow(label, checked, onChange, secondary, modifier, trailing)

/** OutlinedTextButton. */
@Composable
fun TextButtonRow(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    OutlinedTextButton(text, onClick, modifier)

/** Divider. */
@Composable
fun RowDivider(modifier: Modifier = Modifier, color: Color = currentThemeColors().divider) =
    Divider(modifier, color)

/** TitleWithSubtitle: a title, an optional subtitle and the value at the end. */
@Composable
fun ValueRow(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null
) = TitleWithSubtitle(title, subtitle, modifier, trailing)

/** HighlightBox. */
@Composable
fun NoticeCard(
    modifier: Modifier = Modifier,
    color: Color = currentThemeColors().border,
    border: Color? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) = HighlightBox(modifier, color, border, onClick, content)

/** HighlightBox with the default stripe. */
@Composable
fun Notice(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    HighlightBox(modifier, content = content)
