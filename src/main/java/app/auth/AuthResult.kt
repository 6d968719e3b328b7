package app.auth

/** Outcome of an agency code request: [AuthSuccess], or an [ErrorResult] with a message to show. */
sealed interface AuthResult

/** The request succeeded. */
data object AuthSuccess : AuthResult
