package app.remote

import app.auth.AgencyAuth
import kotlinx.coroutines.flow.combine

// Re-evaluates the polling job whenever one of the sign-in flags changes.
internal suspend fun observeUnits() {
    // Each emission of either flag triggers a re-check; syncRefreshJob reads both flags and
    // `active` itself.
    combine(
        AgencyAuth.verifiedState,
        AgencyAuth.loggedInState
    ) { verified, loggedIn -> verified && loggedIn }.collect { active ->
        UnitsRepository.syncRefreshJob()
    }
}
