/*
 * Forwards the given delay unchanged to the repository's f extension.
 */
package app.actions

import u.f
import u.z0_2

internal suspend fun retryDelay(repository: z0_2, delay: Int) {
    repository.f(delay)
}
