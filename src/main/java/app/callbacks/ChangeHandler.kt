package app.callbacks

import app.theme.AppColors

/**
 * The change callback incident/ui2 ContentLambda's kind 0 remembers for its content: kind 5 hands
 * each new value on to [target].
 */
class ChangeHandler(private val target: Function<*>, private val theme: AppColors, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (target as (Any?) -> Any?)(value)
    }
}
