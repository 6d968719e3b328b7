/*
 * Runs on a failure callback: it casts the argument to Throwable and calls e(null) on semaphore;
 * for any kind other than 0 it first clears field h through d_2.h.
 */
package app.sync

import I6.c_2
import I6.d_2
import kotlin.jvm.internal.Lambda

class CancelHandler(
  val semaphore: d_2,
  val waiter: c_2,
  val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(failure: Any?): Any? {
    when (kind) {
      0 -> {
        (failure as Throwable)
        semaphore.e(null)
      }
      else -> {
        (failure as Throwable)
        // Clear the slot held by the updater before releasing.
        d_2.h.set(semaphore, null)
        semaphore.e(null)
      }
    }
    return Unit
  }
}
