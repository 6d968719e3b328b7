package app.callbacks2

import preload.Preloader as WarmUpRunner

/**
 * Holds no state; every invocation calls WarmUpRunner.start, even after earlier runs.
 */
internal class WarmUpJob {
    suspend operator fun invoke() {
        WarmUpRunner.start()
    }
}
