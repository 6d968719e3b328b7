// Points the app's fixed hosts at the stub server that stands in for its servers here; unset on a device, it changes nothing.
package app.http

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When the system property [PROPERTY] holds a base URL (e.g. `http://127.0.0.1:8123`), every
 * request goes to that scheme, host and port instead, with its path and query kept and its
 * original host in the `X-Forwarded-Host` header. When the property is unset or blank, requests
 * pass through untouched.
 */
object HostOverride : Interceptor {
    const val PROPERTY = "angelesintel.stub"
    const val FORWARDED_HOST = "X-Forwarded-Host"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()
            ?: return chain.proceed(request)
        val url = request.url
        // A request already aimed at the stub (e.g. sent twice through this interceptor) stays as it is.
        if (url.scheme == base.scheme && url.host == base.host && url.port == base.port) {
            return chain.proceed(request)
        }
        val rewritten = url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(
            request.newBuilder().url(rewritten).header(FORWARDED_HOST, url.host).build(),
        )
    }
}
