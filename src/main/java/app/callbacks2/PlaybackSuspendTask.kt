package app.callbacks2

import app.terms.TermsAcceptance
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that awaits [TermsAcceptance.load]. */
val playbackSuspendTask: suspend CoroutineScope.() -> Unit = {
    TermsAcceptance.load()
}
