package app.callbacks2

import app.alert.WarmUpRunner

/**
 * Holds no state; every invocation calls WarmUpRunner.run, even after earlier runs.
 */
internal class WarmUpJob {
    suspend operator fun invoke() {
        WarmUpRunner.run()
    }
}
