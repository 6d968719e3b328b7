/*
 * Runs a two-step e-mail one-time-code check against a remote service and keeps the outcome in
 * private shared preferences and three observable flows. init must run first, because it binds the
 * lateinit prefs that verifyOtp, signOut and readToken use, and it seeds the flows from the stored
 * values. sendOtp only asks the server to send a code. verifyOtp posts the code with the device id
 * and, on the exact success message, stores the verified flag, the e-mail and an AES-GCM encrypted
 * token. The token key lives in the Android keystore and key() creates it on first use.
 */
package app.auth

import app.http.HostOverride
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.core.content.edit

import telemetry.Telemetry as Analytics
import app.terms.TermsAcceptance

import java.security.KeyStore
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Agency e-mail OTP verification state and encrypted auth token storage. */
object AgencyAuth {
    private const val OTP_GEN_URL = "https://otp.example/app/otp-gen"
    private const val OTP_CHECK_URL = "https://otp.example/app/otp-check"

    /**
     * Any exception a call throws is caught by the callers' runCatching and mapped to the "Unable
     * to connect" ErrorResult.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(HostOverride)
        .build()

    /**
     * Unknown fields are skipped so extra server keys do not break parsing; verifyOtp reads only
     * message and auth_token.
     */
    private val jsonParser = Json { ignoreUnknownKeys = true }

    /**
     * Private mutable flows back the public views; besides init, verifyOtp and signOut, the
     * application's start seeds them and a rejected units token clears loggedIn.
     */
    private val _verified = MutableStateFlow(false)
    val verified: MutableStateFlow<Boolean> get() = _verified
    val verifiedState get() = verified

    private val _email = MutableStateFlow<String?>(null)
    val email: MutableStateFlow<String?> get() = _email

    private val _loggedIn = MutableStateFlow(false)
    val loggedIn: MutableStateFlow<Boolean> get() = _loggedIn
    val loggedInState get() = loggedIn

    private const val PREFS = "agency"
    /**
     * Bound by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    /** Call once with the application context. */
    fun init(app: Application) {
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val verified = prefs.getBoolean("verified", false)
        _verified.value = verified
        _email.value = prefs.getString("email", null)
        // loggedIn depends on whether the stored token decrypts, not just whether it exists, so a
        // token the current key cannot open counts as logged out.
        _loggedIn.value = readToken() != null
    }

    /** Requests an OTP for [email]. */
    suspend fun sendOtp(email: String): AuthResult = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("email", email)
        }.toString()
        runCatching {
            httpClient.postJson(OTP_GEN_URL, body).use { response ->
                if (response.isSuccessful) AuthSuccess
                else ErrorResult("Request failed. Is your email a .gov or associated address?")
            }
        }.getOrElse { ErrorResult("Unable to connect. Please try again") }
    }

    /** Checks [otp] for [email]; on success stores the verified state and the encrypted auth token. */
    suspend fun verifyOtp(email: String, otp: String): AuthResult = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("email", email)
            put("otp", otp)
            put("device_id", TermsAcceptance.deviceId())
        }.toString()
        runCatching {
            httpClient.postJson(OTP_CHECK_URL, body).use { response ->
                val responseBody = response.body
                // Only a successful response with a JSON object body is inspected.
                val json = if (response.isSuccessful && responseBody != null) {
                    val text = responseBody.string()
                    // A body that is not valid JSON, or is not an object, becomes null instead of
                    // throwing, so it ends in the verification-failed result, not the connection
                    // error.
                    runCatching { jsonParser.parseToJsonElement(text) as? JsonObject }.getOrNull()
                } else {
                    null
                }
                // A missing message or a JSON null message becomes null and fails the check below.
                val message = json?.get("message")?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull
                if (response.isSuccessful && message == "OTP verified") {
                    // A missing, null or blank auth_token becomes null: verification still
                    // succeeds, the stored token is removed and loggedIn becomes false.
                    val authToken = json?.get("auth_token")?.let { if (it is JsonNull) null else it.jsonPrimitive.contentOrNull }
                        ?.takeIf { it.isNotBlank() }
                    prefs.edit {
                        putBoolean("verified", true)
                        putString("email", email)
                        if (authToken != null) putString("token", encrypt(authToken)) else remove("token")
                    }
                    _email.value = email
                    _loggedIn.value = authToken != null
                    app.settings.SettingsStore.update { it.copy() }
                    // verified is set after email and loggedIn, so a collector reacting to it
                    // already sees both updated.
                    _verified.value = true
                    Analytics.logEvent("Agency.verified", emptyMap())
                    AuthSuccess
                } else {
                    ErrorResult("Verification failed. Please check your code and try again")
                }
            }
        }.getOrElse { ErrorResult("Unable to connect. Please try again") }
    }

    /** Clears local trust. */
    fun signOut() {
        Analytics.logEvent("Agency.signedOut", emptyMap())
        prefs.edit { clear() }
        _email.value = null
        _loggedIn.value = false
        _verified.value = false
    }

    /**
     * A blocking call. Callers run it on Dispatchers.IO and close the returned response with use.
     */
    private fun OkHttpClient.postJson(url: String, body: String): Response {
        val request = Request.Builder()
            .url(url)
            .method("POST", body.toRequestBody("application/json".toMediaType()))
            .build()
        return newCall(request).execute()
    }

    /** Encrypts with the keystore key; the result is Base64 of the IV followed by the ciphertext. */
    private fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key())
        val iv = cipher.iv
        // For a 10-byte token, 12 IV bytes plus 10 ciphertext bytes plus a 16-byte tag give 38
        // bytes before Base64.
        val out = iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(out, Base64.NO_WRAP)
    }

    /** Decrypts the stored auth token, or null if absent or undecryptable. */
    fun readToken(): String? {
        val blob = prefs.getString("token", null) ?: return null
        // Bad Base64, a blob that is too short, a replaced key or a failed tag check all return
        // null instead of throwing.
        return runCatching {
            val raw = Base64.decode(blob, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 bytes are the IV, and doFinal checks the 128-bit tag at the end of the
            // remaining bytes.
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, raw, 0, 12))
            String(cipher.doFinal(raw, 12, raw.size - 12), Charsets.UTF_8)
        }.getOrNull()
    }

    /**
     * Returns the entry under a fixed alias, or on first use generates an AES key limited to GCM
     * without padding; later calls return that same key.
     */
    private fun key(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getEntry("angeles-intel-agency-token", null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(
                "angeles-intel-agency-token",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build(),
        )
        return generator.generateKey()
    }
}
