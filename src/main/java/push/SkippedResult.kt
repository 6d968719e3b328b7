/*
 * A SyncResult holding a reason string; toString prints Skipped(reason=…).
 */
package push

data class SkippedResult(val reason: String) : SyncResult {
    override fun toString(): String = "Skipped(reason=$reason)"
}
