// Joins the minified OkHttp names of package V6 that the app's Kotlin code uses to okhttp3.
package V6

import okhttp3.Call

typealias j_2 = Call

/** Call.cancel() */
fun Call.d() = cancel()
