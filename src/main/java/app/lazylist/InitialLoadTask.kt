/*
 * Suspending task that asks PushManager to fetch the push token.
 */
package app.lazylist

import push.PushManager

internal suspend fun InitialLoadTask() {
    PushManager.fetchToken()
}
