/*
 * Wraps a fetchJson call on a RecentIncidentsApi as a suspend function of a CoroutineScope, for
 * use as a withContext body.
 */
package app.remote

import kotlinx.coroutines.CoroutineScope

/** The body of `withContext(IO) { api.fetchJson(url, decode) }`. */
class FetchJsonCoroutine<T>(
    private val api: RecentIncidentsApi,
    private val url: String,
    private val decode: (String) -> T,
) : suspend (CoroutineScope) -> T {
    /**
     * The scope goes unused.
     */
    override suspend fun invoke(scope: CoroutineScope): T = api.fetchJson(url, decode)
}
