/*
 * Wraps an ArchiveApi fetchJson call, with its request headers, as a suspend function of a
 * CoroutineScope, for use as a withContext body.
 */
package app.remote

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The body of `withContext(IO) { api.fetchJson(url, headers, decode) }`. */
class JsonFetchCoroutine<T>(
    private val url: String,
    private val headers: Map<String, String>,
    private val api: ArchiveApi,
    private val decode: (String) -> T,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> T {
    /**
     * The scope goes unused; the result or any exception comes straight from fetchJson.
     */
    override suspend fun invoke(scope: CoroutineScope): T = api.fetchJson(url, headers, decode)
}
