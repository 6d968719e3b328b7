package app.remote

import app.model.UnitFilter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless, so the single shared instance is used.
 */
internal class SessionResetHandler private constructor(
        ) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val loggedIn = value.first
        val verified = value.second
        // On logout, the banner, stored preferences and unit filter are reset. When logged in but
        // unverified, only the banner changes.
        if (!loggedIn) {
            UnitsRepository.incidentsFlow.value = BannerCount(null, 0L, 15)
            UnitsRepository.prefs.edit().clear().apply()
            UnitsRepository.unitsFlow.value = UnitFilter()
        } else if (!verified) {
            UnitsRepository.incidentsFlow.value = BannerCount(null, 0L, 11)
        }
        // The refresh is synced on every emission, whatever the flags are.
        UnitsRepository.syncRefreshJob()
    }

    companion object {
        val instance = SessionResetHandler()
    }
}
