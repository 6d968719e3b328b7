@file:OptIn(ExperimentalComposeUiApi::class)

package push

import V6.d
import androidx.compose.ui.ExperimentalComposeUiApi
import V6.j_2
import app.model.FireWeatherProductSummary
import app.settings.AppSettings
import kotlinx.coroutines.CancellableContinuation
import u0.u_2
import kotlin.coroutines.resume

/** Callback shared by several call sites; [kind] selects what it does with [target]. */
internal class CallbackLambda(val kind: Int, var target: Any?) : (Any?) -> Any? {
    /**
     * Kind 3 falls into the else branch with no target, so a call only casts arg to Boolean.
     */
    constructor() : this(3, null)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableContinuation<String?>).resume(arg as String?)
            }
            1 -> {
                val call = target as j_2
                // Any failure from d() is swallowed.
                runCatching { call.d() }
            }
            2 -> {
                val s = arg as AppSettings
                val summary = target as FireWeatherProductSummary
                // For example, viewed [a, b, c] with id b becomes [a, c, b].
                val id = summary.id
                // Move the id to the end and keep the 300 newest.
                return s.copy(viewedForecasts = (s.viewedForecasts - id + id).takeLast(300))
            }
            else -> {
                val value = arg as Boolean
                val toggle = target as u_2?
                // The pointer filter's disallowIntercept, set through the library's own request.
                if (toggle != null) toggle(value)
            }
        }
        // Every kind except 2 returns Unit.
        return Unit
    }
}
