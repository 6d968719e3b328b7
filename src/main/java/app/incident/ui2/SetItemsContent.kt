/*
 * Renders a set as a wrap-around row of assist chips, one per element, labelled by its toString,
 * whose taps do nothing.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.incident.ui2

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The FlowRow content of ContentLambda's kind 1: one chip per element of [items]. */
class SetItemsContent(private val kind: Int, private val items: Set<*>) : (FlowRowScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        // The set's iteration order fixes the chip order, and an empty set draws no chips.
        val content: @Composable () -> Unit = {
            items.forEach { AssistChip(onClick = {}, label = { Text(it.toString()) }) }
        }
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
