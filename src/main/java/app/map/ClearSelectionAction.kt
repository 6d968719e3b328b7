/*
 * Function object that clears the shared selection and then forwards the incident to the callback;
 * both kind values take the same path.
 */
package app.map

import androidx.compose.runtime.MutableState
import app.model.Incident

class ClearSelectionAction(private val callback: (Incident) -> Unit, private val selectionState: MutableState<Any?>, private val kind: Int) : (Incident) -> Unit {
    override fun invoke(inc: Incident) {
        when (kind) {
            0 -> { selectionState.value = null; callback(inc) }
            else -> { selectionState.value = null; callback(inc) }
        }
    }
}
