package app.content

import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The content incident/ui2 ContentLambda's kind 0 draws (lowered entry; [defaults] marks the
 * arguments left at their defaults): the given values as lines and the [enabled] switch, whose
 * changes go to [onChange].
 */
@Suppress("UNCHECKED_CAST")
fun ConfiguredContent(
    a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, enabled: Boolean, onChange: (Any?) -> Unit,
    composer: Composer, changed: Int, defaults: Int,
) {
    val on = if (defaults and 64 != 0) false else enabled
    val content: @Composable () -> Unit = {
        listOf(a, b, c, d, e, f).filterNotNull().forEach { Text(it.toString()) }
        Switch(checked = on, onCheckedChange = { onChange(it) })
    }
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
