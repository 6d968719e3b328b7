// Joins b6.a_2.e (used by the coroutine frames) to Kotlin's throwOnFailure, which Java can call.
package b6;

public final class a_2 {
    private a_2() {}

    /** Rethrows the failure a resumed coroutine result holds; a value passes through. */
    public static void e(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
