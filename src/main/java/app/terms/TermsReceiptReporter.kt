/*
 * Builds a JSON receipt for one version string and posts it to the terms endpoint, blocking until
 * the call ends. The receipt holds the stored device id, fixed bundle and platform values, a hash
 * of the current terms text and device details. Only a 2xx reply stores the version under the
 * reported key. The pending-report check compares that key with the acknowledged version, so any
 * other outcome leads to the receipt being sent again.
 */
package app.terms

import android.os.Build
import android.util.Log
import java.security.MessageDigest
import java.util.Locale
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Posts the acceptance receipt for one Terms-of-Use version to the terms endpoint. */
internal class TermsReceiptReporter(private val appVersion: String) {
    /**
     * Blocks on network IO, so reportAcceptedVersion runs it on the IO dispatcher.
     */
    fun report(): Result<Any> {
        val receipt = buildJsonObject {
            put("device_id", JsonPrimitive(TermsAcceptance.deviceId()))
            put("app_version", JsonPrimitive(appVersion))
            put("bundle_id", JsonPrimitive(TermsAcceptance.BUNDLE_ID))
            put("environment", JsonPrimitive("production"))
            put("platform", JsonPrimitive("android"))
            // Hex-encoded SHA-256 of the disclaimer followed by the warnings.
            val hashed = TermsAcceptance.termsText()
            // Kotlin's toByteArray encodes as UTF-8, and the 32 digest bytes become 64 lowercase
            // hex characters, two per byte.
            val digest = MessageDigest.getInstance("SHA-256").digest(hashed.toByteArray())
            put("disclaimer_hash", JsonPrimitive(digest.joinToString("") { "%02x".format(it) }))
            put("android_version", JsonPrimitive(Build.VERSION.RELEASE))
            put("device_model", JsonPrimitive("${Build.MANUFACTURER} ${Build.MODEL}"))
            put("locale", JsonPrimitive(Locale.getDefault().toLanguageTag()))
        }.toString()
        val request = Request.Builder()
            .url(TermsAcceptance.TERMS_ENDPOINT)
            .header("user-agent", "AngelesIntel/$appVersion (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})")
            .post(receipt.toRequestBody("application/json".toMediaType()))
            .build()
        // Network exceptions become a failed Result and are logged. A call that completes returns
        // success whatever its HTTP status.
        return runCatching {
            TermsAcceptance.client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    TermsAcceptance.prefs.edit().putString(TermsAcceptance.KEY_REPORTED_VERSION, appVersion).apply()
                } else {
                    Log.w("AngelesIntel", "terms receipt HTTP ${response.code}; retrying next launch")
                }
            }
        }.onFailure { Log.w("AngelesIntel", "terms receipt failed: ${it.message}; retrying next launch") }
    }
}
