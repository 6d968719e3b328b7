package app.util2

/** The coroutine scope the lowered notification-settings lambdas carry under this name. */
typealias CoroutineContextHolder = kotlinx.coroutines.CoroutineScope
