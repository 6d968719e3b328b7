/*
 * Successful UnitEtaResult carrying the decoded UnitEtaResponse; equality and hash depend only on
 * body, so results with equal bodies compare equal.
 */
package app.remote

import app.model.UnitEtaResponse

class OkResponse(
        val body: UnitEtaResponse
) : UnitEtaResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OkResponse) return false
        return body == other.body
    }

    override fun hashCode(): Int = body.hashCode()

    override fun toString(): String = "Ok(body=$body)"
}
