package app.remote

import app.model.ResultSet

/**
 * nextAt is in epoch milliseconds and stays 0 in sign-in states.
 */
data class UnitsState(
    val snapshot: ResultSet? = null,
    val failed: Boolean = false,
    val needsSignIn: Boolean = false,
    val nextAt: Long = 0L
) {
    /** The units feed of the last good fetch. */
    val units: ResultSet? get() = snapshot
}
