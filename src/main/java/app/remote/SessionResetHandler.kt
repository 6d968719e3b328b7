/*
 * Reacts to (logged in, verified) pairs. Signing out clears the units state, the stored prefs and
 * the filter, while a signed-in but unverified user gets needsSignIn state. In every case the
 * refresh job is then resynced.
 */
package app.remote

import app.model.UnitFilter
import kotlinx.coroutines.flow.FlowCollector

internal class SessionResetHandler private constructor(
        ) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val loggedIn = value.first
        val verified = value.second
        if (!loggedIn) {
            UnitsRepository.unitsFlow.value = UnitsState()
            UnitsRepository.prefs.edit().clear().apply()
            UnitsRepository.settingsFlow.value = UnitFilter()
        } else if (!verified) {
            UnitsRepository.unitsFlow.value = UnitsState(needsSignIn = true)
        }
        UnitsRepository.syncRefreshJob()
    }

    companion object {
        val instance = SessionResetHandler()
    }
}
