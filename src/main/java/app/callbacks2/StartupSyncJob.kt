/*
 * Calls reportPendingAcceptance on the shared TermsAcceptance instance and suspends until it
 * returns.
 */
package app.callbacks2

import app.terms.TermsAcceptance

internal class StartupSyncJob {
    suspend operator fun invoke() {
        TermsAcceptance.instance.reportPendingAcceptance()
    }
}
