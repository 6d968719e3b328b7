// Joins the minified OkHttp names that the app's Kotlin code uses to okhttp3.
package R6

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

typealias z_2 = OkHttpClient
typealias y_2 = OkHttpClient.Builder

fun OkHttpClient.Builder.a(timeout: Long, unit: TimeUnit): OkHttpClient.Builder = connectTimeout(timeout, unit)

/** Read timeout in seconds. */
fun OkHttpClient.Builder.c(seconds: Long): OkHttpClient.Builder = readTimeout(seconds, TimeUnit.SECONDS)
