/*
 * The failure AuthResult; toString labels it Error instead of the class name.
 */
package app.auth

/** Request failed; carries a user-facing message. */
data class ErrorResult(val message: String) : AuthResult {
    override fun toString(): String = "Error(message=$message)"
}
