package app.details

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.model.Incident
import app.ui.IncidentCard

/**
 * The detail side of the list/detail layout: a card per incident in [items], a tap selecting it.
 * [onItemAction] and [expanded] are its caller's and have no use here.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
fun DetailPane(items: List<*>, onItemAction: (Any?) -> Unit, onItemSelected: (Any?) -> Unit, expanded: MutableState<Boolean>, modifier: Modifier) {
    LazyColumn(modifier) {
        items(items as List<Incident>, key = { it.uuid }) { IncidentCard(it, { onItemSelected(it) }) }
    }
}
