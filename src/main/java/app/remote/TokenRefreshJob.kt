/*
 * Refreshes the units feed once, and the repository reads the stored token itself.
 */
package app.remote

internal suspend fun refreshToken() {
    UnitsRepository.refreshUnits()
}
