package app.selection

import android.content.Context
import androidx.compose.runtime.MutableState
import app.channels.ChannelOption
import app.incident.ui2.openUrl

/**
 * A pick from a list, which closes it ([state] goes false). Kind 6 opens a group's channel page
 * with the context; any other kind (8, a dropdown item) hands the key to its callback.
 */
class SelectionAction(private val first: Any?, private val second: Any?, private val state: MutableState<Any?>, private val kind: Int) :
    () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        state.value = false
        when (kind) {
            6 -> openUrl(first as Context, (second as ChannelOption).url)
            else -> (first as (Any?) -> Unit)(second)
        }
    }
}
