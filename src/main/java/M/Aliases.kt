// Joins the minified names of package M (androidx.compose.material3) to the real library.
@file:OptIn(ExperimentalMaterial3Api::class)

package M

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

typealias X_2 = ColorScheme
typealias S1_2 = TimePickerState
typealias T1_2 = Typography
typealias v1_2 = TimePickerColors

/** Typography.bodyMedium */
val Typography.k: TextStyle get() = bodyMedium

/** Typography.bodySmall */
val Typography.l: TextStyle get() = bodySmall

/**
 * Runs a lowered call of a library composable as a composable lambda. Bit 0 of the changed flags is
 * set so the lambda never skips: the caller's flags describe the library call's parameters.
 */
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)

/** Called by AppText.java and u1_2, which pass Color, TextUnit and TextOverflow unboxed (a long or an int on the JVM). */
object Material3Joins {
    @JvmStatic @JvmName("text")
    fun text(
        text: String, modifier: Modifier?, color: Color, fontSize: TextUnit, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: TextUnit, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: TextUnit, overflow: TextOverflow, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, mask: Int,
    ) = compose(composer, changed) {
        // The mask has one bit per parameter of Text (fontStyle is bit 4, onTextLayout bit 15).
        fun given(bit: Int) = mask and (1 shl bit) == 0
        Text(
            text = text,
            modifier = if (given(1)) modifier!! else Modifier,
            color = if (given(2)) color else Color.Unspecified,
            fontSize = if (given(3)) fontSize else TextUnit.Unspecified,
            fontWeight = if (given(5)) fontWeight else null,
            fontFamily = if (given(6)) fontFamily else null,
            letterSpacing = if (given(7)) letterSpacing else TextUnit.Unspecified,
            textDecoration = if (given(8)) textDecoration else null,
            textAlign = if (given(9)) textAlign else null,
            lineHeight = if (given(10)) lineHeight else TextUnit.Unspecified,
            overflow = if (given(11)) overflow else TextOverflow.Clip,
            softWrap = if (given(12)) softWrap else true,
            maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
            minLines = if (given(14)) minLines else 1,
            style = if (given(16)) style!! else LocalTextStyle.current,
        )
    }
}

/**
 * M.u1_2.b, the lowered material3 Text. Java passes Color and TextUnit unboxed (as longs); lowered
 * Kotlin passes them as Color and TextUnit, or 0L where the default mask applies.
 */
object u1_2 {
    @JvmStatic @JvmName("b") fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = AppText.render(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration,
        textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, mask)

    /** The same, as lowered Kotlin passes a Color with packed text units (Z6.l_2.A, or 0L for a default). */
    @JvmName("bColor") fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = b(text, modifier, color.value.toLong(), fontSize, fontWeight, fontFamily, letterSpacing, textDecoration,
        textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, mask)

    @JvmName("bBoxed") fun b(
        text: String, modifier: Modifier?, color: Any, fontSize: Any, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Any, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = Material3Joins.text(
        text, modifier, color as? Color ?: Color.Unspecified, fontSize as? TextUnit ?: TextUnit.Unspecified,
        fontWeight, fontFamily, letterSpacing as? TextUnit ?: TextUnit.Unspecified, textDecoration, textAlign,
        lineHeight as? TextUnit ?: TextUnit.Unspecified, when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
        softWrap, maxLines, minLines, style, composer, changed, mask,
    )
}

/** Icon(imageVector, contentDescription, modifier, tint) */
object m0_2 {
    @JvmStatic fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: Composer, changed: Int, mask: Int,
    ) = compose(composer, changed) {
        Icon(
            imageVector, contentDescription,
            modifier = if (mask and 4 == 0) modifier!! else Modifier,
            tint = if (mask and 8 == 0) Color(tint.toULong()) else LocalContentColor.current,
        )
    }

    /** The same, as lowered Kotlin passes the tint. */
    fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Color,
        composer: Composer, changed: Int, mask: Int,
    ) = compose(composer, changed) {
        Icon(
            imageVector, contentDescription,
            modifier = if (mask and 4 == 0) modifier!! else Modifier,
            tint = if (mask and 8 == 0) tint else LocalContentColor.current,
        )
    }
}

/** DropdownMenu and DropdownMenuItem; R8 dropped their default masks, so null arguments take the defaults. */
object q_2 {
    @JvmStatic fun a(
        expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier?, offset: Long, scrollState: Any?,
        properties: Any?, shape: Any?, containerColor: Long, tonalElevation: Float, shadowElevation: Float,
        content: Function3<ColumnScope, Composer, Int, Any?>, composer: Composer, changed: Int,
    ) = compose(composer, changed) {
        @Suppress("UNCHECKED_CAST")
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier ?: Modifier,
            containerColor = Color(containerColor.toULong()),
            content = content as @Composable ColumnScope.() -> Unit,
        )
    }

    @JvmStatic fun b(
        text: Function2<Composer, Int, Any?>, onClick: () -> Unit, modifier: Modifier?,
        trailingIcon: Function2<Composer, Int, Any?>?, enabled: Boolean, colors: Any?, contentPadding: Any?,
        composer: Composer, changed: Int,
    ) = compose(composer, changed) {
        @Suppress("UNCHECKED_CAST")
        DropdownMenuItem(
            text = text as @Composable () -> Unit,
            onClick = onClick,
            modifier = modifier ?: Modifier,
            trailingIcon = trailingIcon as (@Composable () -> Unit)?,
        )
    }
}

/** TimePicker(state, modifier, colors); R8 dropped the default mask, so the layout type takes its default. */
object P1_2 {
    @JvmStatic fun g(
        state: TimePickerState, modifier: Modifier?, colors: TimePickerColors, layoutType: Int,
        composer: Composer, changed: Int,
    ) = compose(composer, changed) {
        TimePicker(state, modifier ?: Modifier, colors)
    }
}

/** LocalTypography */
object U1_2 {
    @JvmField val a: ProvidableCompositionLocal<Typography> = MaterialLocals.typography()
}

/** LocalContentColor */
object f0_2 {
    @JvmField val a: ProvidableCompositionLocal<Color> = LocalContentColor
}
