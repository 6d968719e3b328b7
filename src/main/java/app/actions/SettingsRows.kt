/*
 * Gathers two choice rows as members of one object, each forwarding to a composable of the same
 * name elsewhere.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.incident.ui.SingleChoiceList
import app.incident.ui.TitleWithSubtitle

/** The General section's choice rows: a titled single-choice selector, and the theme picker. */
object SettingsRows {
    /**
     * The cast widens the option keys from String to Any to fit the shared list; onSelect gets the
     * chosen key untyped.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable fun SingleChoiceList(
        title: String, options: List<Pair<String, String>>, selected: String, description: String,
        onSelect: (Any?) -> Unit,
    ) = Column(Modifier.padding(bottom = 6.dp)) {
        TitleWithSubtitle(title, description)
        // With three arguments this call can only match the imported list, not this five-parameter
        // member.
        SingleChoiceList(options as List<Pair<Any, String>>, selected, onSelect)
    }

    /**
     * Qualified with app.actions so the call reaches the top-level ThemeSelector instead of
     * recursing into this member.
     */
    @Composable fun ThemeSelector(selectedId: String, enabled: Boolean) = app.actions.ThemeSelector(selectedId, enabled)
}
