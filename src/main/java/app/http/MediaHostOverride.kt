// Points the media players' fixed hosts at the stub server, as HostOverride does for OkHttp; unset on a device, it changes nothing.
package app.http

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

/**
 * The player's media source factory: the default one, whose requests go to the base URL in
 * [HostOverride.PROPERTY] with their path and query kept and the original host in
 * [HostOverride.FORWARDED_HOST] while the property is set.
 */
object MediaHostOverride {
    fun mediaSourceFactory(context: Context): MediaSource.Factory =
        DefaultMediaSourceFactory(ResolvingDataSource.Factory(DefaultDataSource.Factory(context)) { spec ->
            val base = System.getProperty(HostOverride.PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.let(Uri::parse)
            val host = spec.uri.host
            if (base == null || host == null || spec.uri.scheme !in setOf("http", "https") || base.authority == spec.uri.authority) spec
            else spec.withUri(spec.uri.buildUpon().scheme(base.scheme).encodedAuthority(base.encodedAuthority).build())
                .withAdditionalHeaders(mapOf(HostOverride.FORWARDED_HOST to host))
        })
}
