/*
 * Holds a suspending CoroutineScope lambda whose only step is PushManager.fetchToken().
 */
package app.actions

import kotlinx.coroutines.CoroutineScope
import push.PushManager

val refreshCoroutine: suspend CoroutineScope.() -> Unit = {
    PushManager.fetchToken()
}
