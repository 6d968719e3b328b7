package filters

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

/** The filter chips' semantics; kind 3 marks the "All" chip selected while no key is chosen. */
class l_2(private val selectedKey: String?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        (receiver as SemanticsPropertyReceiver).selected = selectedKey == null
    }
}
