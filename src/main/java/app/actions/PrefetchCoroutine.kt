/*
 * Suspends on push.PushManager.runSync and does nothing else.
 */
package app.actions

internal suspend fun prefetch() {
    push.PushManager.runSync()
}
