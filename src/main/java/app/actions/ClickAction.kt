package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.lazylist.ExternalLinkAction

/**
 * Click handlers over two captured values, chosen by kind. 16 puts a notification class into the
 * state that opens its sound picker; any other kind (20, the About page's download row) opens the
 * project's website, the one place the code names for its releases: a release carries no address.
 */
class ClickAction(private val first: Any?, private val second: Any?, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            16 -> (second as MutableState<Any?>).value = first
            else -> ExternalLinkAction(first as Context, 2).invoke()
        }
    }
}
