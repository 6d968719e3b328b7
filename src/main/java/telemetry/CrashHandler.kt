package telemetry

/**
 * Saves the type and top frame of an uncaught exception, with its time, so the next launch can
 * report the crash; then hands the exception on to the handler that was installed before.
 */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // commit, not apply: the process is about to die.
        Telemetry.prefs.edit()
            .putString("crash_type", throwable.javaClass.name)
            .putString("crash_frame", throwable.stackTrace.firstOrNull()?.toString() ?: "")
            .putLong("crash_at", System.currentTimeMillis())
            .commit()
        previous?.uncaughtException(thread, throwable)
    }
}
