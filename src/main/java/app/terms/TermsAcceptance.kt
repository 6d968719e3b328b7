package app.terms

import app.http.HostOverride
import telemetry.Telemetry as Analytics
import android.content.SharedPreferences
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Tracks Terms-of-Use acceptance and reports acceptance receipts to the
 * terms endpoint.
 */
object TermsAcceptance {
    /**
     * Must be assigned before any other member here is used.
     */
    lateinit var prefs: SharedPreferences
    internal val client = OkHttpClient.Builder().apply {
        connectTimeout(10L, TimeUnit.SECONDS)
        pingInterval(10L, TimeUnit.SECONDS)
        addInterceptor(HostOverride)
    }.build()

    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_ACK_VERSION = "ack_version"
    internal const val KEY_REPORTED_VERSION = "reported_version"

    /** Terms-of-Use version stored and reported on acceptance. */
    const val TOU_VERSION = "1.2"

    internal const val BUNDLE_ID = "com.example.app"
    internal const val TERMS_ENDPOINT = "https://terms.example/app/accept-tou"

    /** True while the current version still needs acknowledging; the start sets it from prefs. */
    internal val acceptedState = MutableStateFlow(true)
    internal val acceptedFlow: StateFlow<Boolean> = acceptedState.asStateFlow()

    /** This object, as callers name the shared instance. */
    val instance: TermsAcceptance get() = this

    /** Reads whether the current version still needs acknowledging from the stored one. */
    suspend fun load() {
        acceptedState.value = prefs.getString(KEY_ACK_VERSION, null) != TOU_VERSION
    }

    /** The disclaimer followed by the short warnings: the text whose hash a receipt carries. */
    fun termsText(): String = "${LegalTerms.disclaimerText}\n---\n${LegalTerms.shortWarnings.joinToString("\n")}"

    /** Stable per-install id, created on first use. */
    fun getDeviceId(): String = deviceId()

    internal fun deviceId(): String {
        // Returns the stored id. Otherwise a new UUID is written asynchronously with apply.
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        val fresh = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_DEVICE_ID, fresh).apply()
        return fresh
    }

    /** Stores acceptance of the current version and reports it. */
    internal suspend fun markAccepted() {
        // The acknowledged version is stored before reporting, so a failed report can be retried
        // later.
        prefs.edit().putString(KEY_ACK_VERSION, TOU_VERSION).apply()
        acceptedState.value = false
        Analytics.track("ToU.accepted", emptyMap())
        // Suspends until the request ends. The result is ignored.
        reportAcceptedVersion(TOU_VERSION)
    }

    /** Sends the receipt for one accepted version on the IO dispatcher. */
    @JvmName("reportAcceptedVersion")
    internal suspend fun reportAcceptedVersion(version: String): Result<Any> =
        withContext(Dispatchers.IO) {
            // Runs the blocking execute call on the IO dispatcher.
            TermsReceiptReporter(version).report()
        }

    /** Sends the receipt again if the accepted version was not reported yet. */
    internal suspend fun reportPendingAcceptance() {
        // Nothing to send when no version has been acknowledged.
        val acked = prefs.getString(KEY_ACK_VERSION, null) ?: return
        // Sends again on each call until the reported version matches the acknowledged one.
        if (prefs.getString(KEY_REPORTED_VERSION, null) != acked) {
            reportAcceptedVersion(acked)
        }
    }

}
