/*
 * Implements the TLS platform hooks for Android. It keeps an ordered list of socket adapters that
 * work on this device and sends each socket to the first one that claims it. It builds certificate
 * chain cleaners from the platform's trust manager extensions when they are available, and answers
 * cleartext questions from the network security policy.
 */
package app.map.util

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import app.certs.BasicCertificateChainCleaner
import app.platform.PlatformInfo
import app.socket.AndroidCertificateChainCleaner
import app.socket.AndroidSocketAdapter
import app.socket.BouncyCastleSocketAdapter
import app.socket.ConscryptSocketAdapter
import app.socket.DeferredSocketAdapter
import app.socket.FactoryProvider
import app.socket.Provider
import app.tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidTlsPlatform : TlsPlatform() {
    /**
     * The order matters because find returns the first adapter that matches a socket. The Android
     * adapter is included only on SDK 29 and above.
     */
    val providers: List<Provider> = listOfNotNull(
        if (PlatformInfo.isAndroid() && Build.VERSION.SDK_INT >= 29) AndroidSocketAdapter() else null,
        FactoryProvider(BouncyCastleSocketAdapter.factory),
        FactoryProvider(ConscryptSocketAdapter.factory),
        FactoryProvider(DeferredSocketAdapter.factory)
    ).filter { it.isSupported() }

    /**
     * When no adapter matches, this returns null, and configureTlsProtocols below does nothing.
     */
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        providers.find { it.matchesSocket(socket) }?.getSelectedProtocol(socket)

    override fun configureTlsProtocols(socket: SSLSocket, hostname: String?, protocols: List<*>) {
        providers.find { it.matchesSocket(socket) }?.configureTlsExtensions(socket, hostname, protocols)
    }

    override fun buildCertificateChainCleaner(
        trustManager: X509TrustManager
    ): CertificateChainCleaner {
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }
        val cleaner = if (extensions != null) AndroidCertificateChainCleaner(trustManager, extensions) else null
        return cleaner ?: BasicCertificateChainCleaner(buildTrustRootIndex(trustManager))
    }

    override fun isCleartextPermitted(hostname: String): Boolean =
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

    companion object {
        // This is evaluated once, when the companion is initialized, using the same test as the
        // first adapter above.
        val sdkSupported = PlatformInfo.isAndroid() && Build.VERSION.SDK_INT >= 29
    }
}
