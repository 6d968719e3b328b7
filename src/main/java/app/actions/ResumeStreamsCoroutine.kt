/*
 * Calls the repository's f with the delay only while a resume is pending and a delay is known,
 * then sets FeatureFlags.showAbout to false.
 */
package app.actions

import androidx.compose.runtime.MutableState
import u.f
import u.z0_2

internal suspend fun resumeStreams(
    delaySeconds: Int?,
    repository: z0_2,
    pendingResume: MutableState<Boolean>,
) {
    if (!pendingResume.value) return
    if (delaySeconds == null) return
    repository.f(delaySeconds)
    FeatureFlags.showAbout.value = false
}
