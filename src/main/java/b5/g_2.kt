package b5

import androidx.compose.runtime.MutableState

/**
 * A click action over a menu's expanded flag (app.alert.MileMarkerContent's dropdown chip): kind 18
 * opens the menu, kind 19 closes it.
 */
class g_2(private val expanded: MutableState<Boolean>, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            18 -> expanded.value = true
            19 -> expanded.value = false
        }
        return Unit
    }
}
