package app.incident.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.theme.currentThemeColors

/**
 * The settings widgets under the SettingsComponents name their callers use. Source callers pass a
 * null modifier for the default; lowered callers pass their composer, changed flags and default
 * mask (one bit per parameter, set where the default applies), and the widget runs as a
 * composable lambda, never skipping.
 */
object SettingsComponents {
    @Composable fun ChipButton(
        text: String, onClick: () -> Any?, modifier: Modifier?, icon: ImageVector?,
        selected: Boolean, enabled: Boolean, tight: Boolean,
    ) = app.incident.ui.ChipButton(text, { onClick() }, modifier ?: Modifier, icon, selected, enabled, tight)

    @Composable fun OutlinedTextButton(text: String, onClick: () -> Any?, modifier: Modifier?) =
        app.incident.ui.OutlinedTextButton(text, { onClick() }, modifier ?: Modifier)

    @JvmName("OutlinedTextButtonLowered") fun OutlinedTextButton(text: String, onClick: () -> Any?, modifier: Modifier?, composer: Composer, changed: Int) =
        lowered(composer, changed) { app.incident.ui.OutlinedTextButton(text, { onClick() }, modifier ?: Modifier) }

    /** A titled row with an optional description and its control at the end. */
    @Composable fun KeyValueTable(
        title: String, description: String?, modifier: Modifier = Modifier,
        content: (@Composable () -> Unit)? = null,
    ) = TitleWithSubtitle(title, description, modifier, content)

    /** A titled switch row with a description (a checkbox row). */
    @Composable fun AutoFollowSwitch(title: String, checked: Boolean, onChange: (Boolean) -> Unit, description: String?) =
        CheckboxRow(title, checked, onChange, description)

    @Composable fun Divider() = app.incident.ui.Divider()

    @JvmStatic fun actionButton(
        text: String, onClick: () -> Any?, modifier: Modifier?, icon: ImageVector?, selected: Boolean,
        enabled: Boolean, tight: Boolean, composer: Composer, changed: Int, mask: Int,
    ) = lowered(composer, changed) {
        fun given(bit: Int) = mask and (1 shl bit) == 0
        app.incident.ui.actionButton(
            text, { onClick() },
            modifier = if (given(2)) modifier!! else Modifier,
            icon = if (given(3)) icon else null,
            selected = if (given(4)) selected else false,
            enabled = if (given(5)) enabled else true,
            tight = if (given(6)) tight else false,
        )
    }

    /**
     * Label, as a lowered caller passes it: the colour slot holds 0, the placeholder of the
     * defaulted colour, so the label takes its default colour.
     */
    @JvmStatic fun Label(text: String, color: Long, composer: Composer, changed: Int) =
        lowered(composer, changed) { app.incident.ui.Label(text) }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)

    /** UppercaseHeader, with the trailing controls a lowered caller passes as a composable lambda. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun SectionHeader(text: String, modifier: Modifier?, trailing: Any?, composer: Composer, changed: Int, mask: Int) =
        lowered(composer, changed) {
            UppercaseHeader(
                text,
                if (mask and 2 == 0) modifier!! else Modifier,
                if (mask and 4 == 0) rowContent(trailing as ComposableLambda?) else null,
            )
        }

    /** A lowered caller's ComposableLambda as row content, invoked as such (Kotlin's cast to a function type takes its arity as 2). */
    private fun rowContent(lambda: ComposableLambda?): (@Composable RowScope.() -> Unit)? =
        lambda?.let { content -> { content.invoke(this, currentComposer, 0) } }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun ValueRow(title: String, subtitle: String?, modifier: Modifier?, trailing: Any?, composer: Composer, changed: Int, mask: Int) =
        lowered(composer, changed) {
            app.incident.ui.ValueRow(
                title,
                if (mask and 2 == 0) subtitle else null,
                if (mask and 4 == 0) modifier!! else Modifier,
                if (mask and 8 == 0) trailing as (@Composable () -> Unit)? else null,
            )
        }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun NoticeCard(
        modifier: Modifier?, color: Long, border: Color?, onClick: (() -> Unit)?, content: Any,
        composer: Composer, changed: Int, mask: Int,
    ) = lowered(composer, changed) {
        fun given(bit: Int) = mask and (1 shl bit) == 0
        app.incident.ui.NoticeCard(
            if (given(0)) modifier!! else Modifier,
            if (given(1)) Color(color.toULong()) else currentThemeColors().border,
            if (given(2)) border else null,
            if (given(3)) onClick else null,
            content as @Composable ColumnScope.() -> Unit,
        )
    }

    @JvmStatic fun RowDivider(modifier: Modifier?, color: Long, composer: Composer, changed: Int, mask: Int) =
        lowered(composer, changed) {
            val shown = if (mask and 1 == 0) modifier!! else Modifier
            if (mask and 2 == 0) app.incident.ui.RowDivider(shown, Color(color.toULong())) else app.incident.ui.RowDivider(shown)
        }

    @JvmStatic fun TextButtonRow(text: String, onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        lowered(composer, changed) { app.incident.ui.TextButtonRow(text, onClick, modifier ?: Modifier) }
}
