/*
 * A SyncResult holding a reason string; toString prints Failed(reason=…).
 */
package push

data class FailedResult(val reason: String) : SyncResult {
    override fun toString(): String = "Failed(reason=$reason)"
}
