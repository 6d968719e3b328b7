/*
 * Keeps this device's Firebase Cloud Messaging token and pushes its alert preferences to the push
 * backend, while also maintaining the Android notification channels. runSync reads the push
 * settings, gets a token through fetchToken, and sends either a full subscription or a removal
 * request. jsonOf turns plain Kotlin values into the request JSON. Results are published through
 * the syncStatus and diagnostics flows. The app context must be assigned before any method that
 * touches Android services is called.
 */
package push

import app.http.HostOverride
import app.lazylist.InitialLoadTask
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth.AgencyAuth
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.settings.SettingsStore
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * FCM token lifecycle and per-device subscription sync with the push backend.
 * The subscription is sent as the full pref state (subscribed sources +
 * schedule + paused).
 */
object PushManager {
    /**
     * The test-push sender in this package also uses this client, so every backend request goes
     * through the HostOverride interceptor and these timeouts.
     */
    internal val client = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        addInterceptor(HostOverride)
    }.build()
    /**
     * encodeDefaults only changes encoding; sendTestPush uses this instance to parse replies.
     */
    internal val json = Json { encodeDefaults = true }

    /**
     * fetchToken checks this cache first, so once it holds a token Firebase is not asked again.
     */
    private val _deviceToken = MutableStateFlow<String?>(null)

    /** Cached FCM registration token, null until fetched; onNewToken stores a new one. */
    val deviceToken: MutableStateFlow<String?> get() = _deviceToken

    /**
     * A null value means no failure has been recorded since start-up or since the last successful
     * sync.
     */
    private val _syncStatus = MutableStateFlow<String?>(null)

    /** Last sync failure message; cleared after a successful sync. */
    val syncStatus: StateFlow<String?> = _syncStatus.asStateFlow()

    private val _diagnostics = MutableStateFlow("")

    /** What the notification settings' Diagnostics section shows; refreshDiagnostics fills it. */
    val diagnostics: StateFlow<String> = _diagnostics.asStateFlow()

    /** Reads the permission, the device token and the last sync outcome into [diagnostics]. */
    suspend fun refreshDiagnostics() {
        fun yesNo(b: Boolean) = if (b) "yes" else "no"
        InitialLoadTask()
        val token = deviceToken.value
        // This reads the cached token without fetching one, so it can show "no" even when a token
        // could be obtained.
        _diagnostics.value = "Notifications allowed: ${yesNo(canNotify())}\n" +
            "Device token: ${yesNo(token != null)}\n" +
            "Last sync: ${syncStatus.value ?: "no error"}"
    }

    /**
     * This must be assigned before ensureChannels, canNotify or refreshDiagnostics runs; otherwise
     * the lateinit access throws.
     */
    lateinit var app: Context

    /** Logs a sync failure and publishes it as [syncStatus]. */
    fun reportSyncFailure(message: String) {
        Log.w("AngelesIntel", "push sync failed: $message")
        _syncStatus.value = message
    }

    /** Builds a JSON object from key/value pairs; lists and maps are converted recursively. */
    fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(
        pairs.associate { (key, value) -> key to toJsonElement(value) },
    )

    /**
     * Types that are not listed fall back to their string form. For example, a Set is not a List,
     * so setOf("a") becomes the string "[a]" and not an array.
     */
    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is List<*> -> JsonArray(value.map { toJsonElement(it) })
        is Map<*, *> -> JsonObject(
            value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) },
        )
        else -> JsonPrimitive(value.toString())
    }

    /** One notification channel per alert rule and chosen sound, so each carries
     *  its own tone in Android's settings. Stale `alert-` channels are deleted. */
    fun ensureChannels() {
        // Returns without doing anything if the manager service is unavailable.
        val nm = app.getSystemService(NotificationManager::class.java) ?: return
        val push = SettingsStore.getSettings().push
        // The sound id is part of the channel id. If rule "x" switches from "bell" to "chime", it
        // gets the new channel "alert-x-chime", and the old "alert-x-bell" is removed below.
        val desired = AlertRule.entries.associate { rule ->
            val sound = push.soundForSlot(rule)
            "alert-${rule.id}-${sound.id}" to (rule to sound)
        }

        // "alert-test" also matches this prefix and is never in desired, so it is deleted on every
        // call and recreated at the end.
        nm.notificationChannels
            .filter { it.id.startsWith("alert-") && it.id !in desired }
            .forEach { nm.deleteNotificationChannel(it.id) }

        for ((channelId, ruleAndSound) in desired) {
            val (rule, channelSound) = ruleAndSound
            // Existing channels are not changed, so label, description and sound take effect only
            // when a channel is first created.
            if (nm.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    rule.label,
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    description = if (rule == AlertRule.LIGHTNING) {
                        "Lightning near the forest"
                    } else {
                        "${rule.label} tone-outs from ANF dispatch"
                    }
                    // The default sound has no raw resource, so setSound is skipped and the
                    // channel keeps the system notification tone.
                    val uri = channelSound.raw?.let {
                        Uri.parse("android.resource://${app.packageName}/$it")
                    }
                    if (uri != null) {
                        setSound(
                            uri,
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build(),
                        )
                    }
                    enableVibration(true)
                }
                nm.createNotificationChannel(channel)
            }
        }

        if (nm.getNotificationChannel("alert-test") == null) {
            nm.createNotificationChannel(
                NotificationChannel(
                    "alert-test",
                    "Test notifications",
                    NotificationManager.IMPORTANCE_HIGH,
                ),
            )
        }
    }

    /** Whether this device can actually display notifications — permission AND
     *  the app's notification setting. The permission is only checked from Android 13. */
    fun canNotify(): Boolean {
        // Before Android 13 there is no runtime notification permission, so only the app-level
        // setting is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                app,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) return false
        }
        return NotificationManagerCompat.from(app).areNotificationsEnabled()
    }

    // Names other callers use for canNotify.
    fun isAvailable(): Boolean = canNotify()
    fun isEnabled(): Boolean = canNotify()

    /** One full subscription sync on the IO dispatcher. Returns whether it succeeded. */
    suspend fun runSync(): Boolean = withContext(Dispatchers.IO) {
        val push = SettingsStore.getSettings().push
        // Without a token the backend cannot be addressed, so the sync fails before any request is
        // built.
        val token = fetchToken() ?: run {
            reportSyncFailure("Couldn't reach Firebase Cloud Messaging")
            return@withContext false
        }
        // Only alerts whose id appears in the saved tones are kept, and they stay in Alert.all
        // order.
        val tones = Alert.all.filter { it.id in push.tones }
        val sources = tones.map { it.id }.toMutableList()
        // Each distinct topic is added once, in sorted order, after the tone ids, and only if it
        // is not already present. For example, tones "a" and "b" that both have topic "t" give
        // ["a", "b", "t"], and "lightning" is added after that if enabled.
        val topics = tones.map { it.topic }.toSortedSet()
        for (topic in topics) if (topic !in sources) sources += topic
        if (push.lightning) sources += "lightning"

        val text: String
        val method: String
        // With nothing subscribed, a DELETE carrying only the token is sent in place of a
        // subscription with an empty list.
        if (sources.isEmpty()) {
            text = jsonOf("device_token" to token).toString()
            method = "DELETE"
        } else {
            val isGov = AgencyAuth.verifiedState.value
            val sched = push.schedule
            // The days are sorted so the same selection always serializes the same way.
            val schedule = mapOf(
                "mode" to sched.mode,
                "timezone" to "America/Los_Angeles",
                "start" to sched.start,
                "end" to sched.end,
                "days" to sched.days.sorted(),
            )
            text = jsonOf(
                "type" to "android",
                "device_token" to token,
                "bundle_id" to "com.example.alerts",
                "environment" to "production",
                "is_gov" to isGov,
                "subscribed" to sources,
                "focus_break" to listOf<String>(),
                "schedule" to schedule,
                "paused" to push.paused,
            ).toString()
            method = "POST"
        }

        val request = Request.Builder()
            .url(BACKEND_URL)
            .method(method, text.toRequestBody("application/json".toMediaType()))
            .build()
        // Network exceptions are caught here and reported through the exception's message, and the
        // sync returns false.
        runCatching {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // Only a 2xx response clears the last failure.
                    _syncStatus.value = null
                    true
                } else {
                    reportSyncFailure("Server rejected the update (HTTP ${response.code})")
                    false
                }
            }
        }.getOrElse {
            reportSyncFailure(it.message ?: "Check your connection and try again")
            false
        }
    }

    /** Current FCM registration token, fetched on demand and cached. */
    suspend fun fetchToken(): String? {
        // A cached token is returned immediately.
        _deviceToken.value?.let { return it }
        // Firebase reports its result through callbacks; a failure resumes with null so the caller
        // can report it.
        val token = suspendCancellableCoroutine<String?> { cont ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resume(null) }
        }
        // Storing null leaves the cache empty, so the next call asks Firebase again.
        _deviceToken.value = token
        return token
    }

}
