package app.lazylist

import push.PushManager

internal suspend fun RefreshTask() {
    // Suspends until the sync finishes; any exception reaches the caller.
    PushManager.runSync()
}
