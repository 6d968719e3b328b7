package app.incident.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.callbacks2.HomeSections

/**
 * HomeSections' body for [kind] (8: a partly downloaded pack's Resume Download and Delete) as
 * composable-lambda content, over the delete dialog's [state].
 */
@Suppress("UNCHECKED_CAST")
internal class StateActionContent(private val state: MutableState<*>, private val kind: Int) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { HomeSections(state as MutableState<Any?>, kind)() }

    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
