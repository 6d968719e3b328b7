package events

import model.FilterOption

/** A click over a callback and one value: kind 7 hands on a filter option's key, 9 the value itself (an incident row's). */
class v_2(private val callback: (Any?) -> Any?, private val value: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> callback((value as FilterOption).key)
            else -> callback(value)
        }
    }
}
