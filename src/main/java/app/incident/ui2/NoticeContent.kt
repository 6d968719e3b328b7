/*
 * Renders one fixed notice picked by an integer variant: AI disclaimers, a no-browser message, and
 * loading, empty and failure texts for units and forecasts. Variants 3 and 7 wrap another variant
 * inside a Notice by building a fresh NoticeContent and invoking it, so that wording lives in one
 * place.
 */
package app.incident.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AiColor as AiNoticeColor
import app.theme.AppColors
import app.incident.ui.NoticeCard as Notice

class NoticeContent(private val variant: Int, private val colors: AppColors) {
    @Composable
    operator fun invoke(scope: Any) {
        when (variant) {
            0 -> {
                // Only the word Details is underlined: an underline span is pushed before it and
                // popped after.
                Text(
                    text = buildAnnotatedString {
                        append("✦ Some fields here were AI-estimated. ")
                        pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                        append("Details")
                        pop()
                    },
                    color = colors.text,
                    fontSize = 14.sp
                )
            }
            1 -> {
                Text(
                    text = "✦ Pulled by AI from radio transcripts, which can be wrong. Confirm a channel on the radio before acting on it",
                    color = colors.text,
                    fontSize = 14.sp
                )
            }
            2 -> {
                Text(
                    text = "✦ Transcripts are AI-generated and subject to errors",
                    color = colors.text,
                    fontSize = 14.sp
                )
            }
            // Variant 3 is variant 2's sentence inside a Notice, with AiNoticeColor as both its
            // stripe and its tint.
            3 -> {
                Notice(
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    AiNoticeColor,
                    AiNoticeColor
                ) {
                    // Passes this Notice's content scope through with the same colors, so the
                    // sentence matches variant 2 exactly.
                    NoticeContent(2, colors)(this)
                }
            }
            4 -> {
                Text(
                    text = "No browser on this phone could open that link",
                    color = colors.text,
                    fontSize = 14.sp
                )
            }
            // Loading and empty texts use secondaryText at 15sp, set apart from the 14sp
            // disclaimers in colors.text.
            5 -> {
                Text(
                    text = "Loading units…",
                    color = colors.secondaryText,
                    fontSize = 15.sp
                )
            }
            6 -> {
                Text(
                    text = "No units match",
                    color = colors.secondaryText,
                    fontSize = 15.sp
                )
            }
            7 -> {
                // Same nesting as variant 3, but with Notice's default colors and 16dp padding on
                // every side around the "No units match" text.
                Notice(Modifier.padding(16.dp)) {
                    NoticeContent(6, colors)(this)
                }
            }
            8 -> {
                Text(
                    text = "Loading forecast…",
                    color = colors.secondaryText,
                    fontSize = 15.sp
                )
            }
            else -> {
                // Reached by 9 and by any other number, negative included, so an unknown variant
                // shows the forecast failure text rather than nothing.
                Text(
                    text = "Failed to load forecast text",
                    color = colors.secondaryText,
                    fontSize = 15.sp
                )
            }
        }
    }
}
