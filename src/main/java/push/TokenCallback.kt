/*
 * Adapts OkHttp call callbacks and a Play services failure listener to resume one suspended
 * continuation.
 */
package push

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@Suppress("UNCHECKED_CAST")
class TokenCallback<T>(private val c: CancellableContinuation<T>) : OnFailureListener, Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Skipped when cancelled, so the IO error is dropped.
        if (!c.isCancelled) c.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // On cancellation the handler closes the response.
        c.resume(response as T) { response.close() }
    }

    override fun onFailure(e: Exception) {
        android.util.Log.w("AngelesIntel", "fcm token failed: ${e.message}")
        // A task failure resumes with null rather than throwing.
        c.resume(null as T)
    }
}
