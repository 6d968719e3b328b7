/*
 * Callable function reference registered as createSegment on I6.j_2. Its invoke builds a
 * SemaphoreSegment from a numeric id, which is widened from any Number to Long, and a nullable
 * previous segment. FACTORY holds a shared instance for passing wherever a two-argument segment
 * builder is expected.
 */
package app.sync

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment

// Function reference to createSegment: builds the next segment with no pointers.
class SegmentFactoryA(
  arity: Int,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
) : FunctionReferenceImpl(
    arity,
    owner,
    name,
    signature,
    flags,
),
  (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? = SemaphoreSegment(
    (p1 as Number).toLong(),
    p2 as SemaphoreSegment?,
    0,
  )

  companion object {
    @JvmField
    val FACTORY = SegmentFactoryA(
      2,
      I6.j_2::class.java,
      "createSegment",
      "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
      1,
    )
  }
}
