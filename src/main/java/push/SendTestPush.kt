package push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Outcome of asking the server to send a test push to this device. */
sealed interface TestPushResult {
    /** The server accepted the test. */
    data object Sent : TestPushResult

    /** The server skipped the test; [message] is user-facing. */
    data class Skipped(val message: String) : TestPushResult

    /** The request failed; [message] says why. */
    data class Failed(val message: String) : TestPushResult
}

/**
 * Asks the server to send a test push to this device. A reply of `ok: false`
 * with a `skipped` reason becomes [TestPushResult.Skipped].
 */
suspend fun sendTestPush(): TestPushResult = withContext(Dispatchers.IO) {
    // With no token the server could not target this device, so no request is made.
    val token = PushManager.fetchToken()
        ?: return@withContext TestPushResult.Failed("No device token yet. Try again in a moment")
    val text = PushManager.jsonOf(
        "type" to "android",
        "device_token" to token,
        "bundle_id" to "com.example.alerts",
        "environment" to "production",
    ).toString()

    val request = Request.Builder()
        .url("$BACKEND_BASE/push-notifs/test")
        .post(text.toRequestBody("application/json".toMediaType()))
        .build()

    runCatching {
        PushManager.client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                // The body is cut to 120 characters to keep the message short.
                return@use TestPushResult.Failed("HTTP ${response.code} ${body.take(120)}")
            }

            // A body that is not a JSON object leaves reply null, which ends as Sent.
            val reply = runCatching {
                PushManager.json.parseToJsonElement(body) as? JsonObject
            }.getOrNull()
            val skipped = reply?.get("skipped")?.jsonPrimitive?.contentOrNull
            // Only an explicit `"ok": false` counts as not sent. A missing or non-boolean ok is
            // treated as sent.
            val sent = reply?.get("ok")?.jsonPrimitive?.booleanOrNull != false

            // A reply of `ok: false` without a skipped reason still reports Sent.
            if (sent || skipped == null) {
                TestPushResult.Sent
            } else {
                TestPushResult.Skipped(
                    when (skipped) {
                        "paused" -> "Notifications are currently muted. Turn off Mute Notifications to receive the test"
                        else -> "Test was skipped ($skipped)"
                    },
                )
            }
        }
    }.getOrElse { TestPushResult.Failed(it.message ?: "Couldn't reach the server") }
}

internal const val BACKEND_BASE = "https://push.example/app"
/** Declared after BACKEND_BASE, which it refers to. */
internal const val BACKEND_URL = "$BACKEND_BASE/push-notifs"
