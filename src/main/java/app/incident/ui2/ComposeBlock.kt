/*
 * Renders one of six UI pieces chosen by an integer kind, casting the untyped arg to whatever that
 * kind needs. Kind 0 draws incident header details, 1 a communication plan list of key/value rows,
 * 2 a legend of the categories present in a set, 3 a dimmed backdrop that absorbs taps, 4 an
 * arbitrary composable, and any other value a loading or not-found message. The scope parameter is
 * ignored. The caller must pair each kind with the matching arg type, or the cast fails during
 * composition.
 */
package app.incident.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incidents.IncidentUiState
import app.map.categories
import app.map.legendTextColor
import app.model.Incident as Incident2
import app.model.IncidentCategory
import app.theme.accentColor as AccentColor
import app.theme.currentThemeColors
import app.ui.theme.statusColor as categoryColor
import app.incident.ui.Divider
import app.incident.ui.HighlightBox
import app.incident.ui.UppercaseHeader

/**
 * kind and arg are fixed at construction, so an instance renders the same branch on every
 * composition.
 */
class ComposeBlock(
    private val kind: Int,
    private val arg: Any
) {

    @Composable
    operator fun invoke(
        scope: Any
    ) {
        when (kind) {
            0 -> renderHeaderDetails(arg as Incident2)

            1 -> {
                val colors = currentThemeColors()
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    UppercaseHeader("Comm. Plan")
                    HighlightBox(Modifier.padding(vertical = 6.dp), AccentColor, AccentColor) {
                        Text("Channels", color = colors.textSecondary)
                    }
                    // Only the ArrayList class is checked at runtime; the String element type is
                    // unchecked, so a non-String element fails only when it is read as a String.
                    val lines = arg as ArrayList<String>
                    lines.forEachIndexed { i, line ->
                        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                            // Lines of the form "key: value" are shown as two columns
                            val colonIndex = line.indexOf(':')
                            // A line without a colon fills the row as a single primary-color text.
                            if (colonIndex < 0) Text(line, color = colors.textPrimary, fontSize = 15.sp)
                            else {
                                // Splits at the first colon only, so "Radio: Ch 1: Fire" gives the
                                // key "Radio" and the value "Ch 1: Fire".
                                val key = line.substring(0, colonIndex).trim()
                                // Through their weights the key and value share the row width, 42
                                // and 58 percent.
                                Text(
                                    key,
                                    Modifier.weight(0.42f).padding(end = 10.dp),
                                    color = colors.textSecondary,
                                    fontSize = 14.sp
                                )
                                val value = line.substring(colonIndex + 1).trim()
                                Text(
                                    value,
                                    Modifier.weight(0.58f),
                                    color = colors.textPrimary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                        // Dividers go only between rows: with three lines they follow indices 0
                        // and 1 and never the last row, and an empty list draws no rows at all.
                        if (i < lines.lastIndex) Divider()
                    }
                }
            }

            2 -> {
                // This bare cast smart-casts arg to a Set for the membership test below; the
                // element type is not checked.
                arg as Set<IncidentCategory>
                // Iterates the categories list rather than the set, so legend order follows
                // categories and any category missing from the set is skipped.
                categories.forEach { (category, label) ->
                    if (category !in arg) return@forEach
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The dot takes its color from categoryColor, called with false as its
                        // second argument.
                        Box(Modifier.size(11.dp).clip(CircleShape).background(categoryColor(category, false)))
                        Text(label, color = legendTextColor, fontSize = 12.sp)
                    }
                }
            }

            3 -> {
                // Dimmed backdrop that consumes taps without a ripple
                val interactionSource = remember { MutableInteractionSource() }
                // The interaction source is remembered so it persists across recompositions. arg
                // is cast to a no-argument callback that runs on each tap.
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = arg as () -> Unit
                        )
                )
            }

            // arg is invoked directly as composable content at this point in the tree.
            4 -> (arg as @Composable () -> Unit)()

            else -> {
                // An empty incident list is treated as still loading; a non-empty list means the
                // requested incident was not among them.
                val text = if ((arg as IncidentUiState).incidents.isEmpty()) "Loading incident\u2026"
                else "Incident not found. It may have aged out of the feed"
                Text(text, color = currentThemeColors().textSecondary, fontSize = 15.sp)
            }
        }
    }

}
