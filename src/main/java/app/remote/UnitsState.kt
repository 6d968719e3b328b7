package app.remote

import app.model.ResultSet
import app.model.UnitsResponse

/**
 * nextAt is in epoch milliseconds and stays 0 in sign-in states.
 */
data class UnitsState(
    val snapshot: ResultSet<UnitsResponse>? = null,
    val failed: Boolean = false,
    val needsSignIn: Boolean = false,
    val nextAt: Long = 0L
)
