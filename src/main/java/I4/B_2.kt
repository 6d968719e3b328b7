package I4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.incident.ui2.ContentLambda

/**
 * The content of a dropdown of (id, text) options (app.alert.MileMarkerContent's chip, kind 6): an
 * item per option showing its text, with a check on the selected id; a pick closes the menu and
 * passes the option's id on.
 */
class B_2(
    private val options: List<*>,
    private val onSelect: (Any?) -> Any?,
    private val selectedId: String,
    private val expanded: MutableState<Boolean>,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            for (option in options) {
                val (id, text) = option as Pair<*, *>
                DropdownMenuItem(
                    text = { Text(text as String) },
                    onClick = {
                        expanded.value = false
                        onSelect(id)
                    },
                    trailingIcon = ContentLambda(id, selectedId, 8) as @Composable () -> Unit,
                )
            }
        }
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
