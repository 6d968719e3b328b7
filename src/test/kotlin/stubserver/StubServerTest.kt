// Tests the rules of the stub server that stands in for the app's servers, which can't be had here.
package stubserver

import app.http.HostOverride
import app.model.UnitEtaResponse
import app.model.UnitsResponse
import java.io.File
import java.nio.file.Files
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StubServerTest {
    private val json = Json { ignoreUnknownKeys = true }
    private val client = OkHttpClient.Builder().addInterceptor(HostOverride).build()
    private var server: StubServer? = null

    private fun start(data: File = File("stubs/data")): StubServer =
        StubServer(data).start().also {
            server = it
            System.setProperty(HostOverride.PROPERTY, it.baseUrl)
        }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server?.stop()
    }

    /** Sends a request as the app does (to the app's own URL); returns status and body. */
    private fun call(method: String, url: String, body: String? = null, token: String? = null): Pair<Int, String> {
        val request = Request.Builder().url(url)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    private fun obj(body: String): JsonObject = json.parseToJsonElement(body).jsonObject

    @Test
    fun postedSubscriptionShowsInNextAnswerAndDecidesTheTestPush() {
        start()
        val url = "https://push.example/app/push-notifs"
        val test = "$url/test"
        assertEquals("not_subscribed", obj(call("POST", test, """{"device_token":"dev-1"}""").second)["skipped"]!!.jsonPrimitive.content)

        val sub = """{"type":"android","device_token":"dev-1","subscribed":["anf-fire","lightning"],"paused":false}"""
        assertEquals(200, call("POST", url, sub).first)
        val shown = call("GET", "$url?device_token=dev-1")
        assertEquals(200, shown.first)
        assertEquals(listOf("anf-fire", "lightning"), obj(shown.second)["subscribed"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertEquals("true", obj(call("POST", test, """{"device_token":"dev-1"}""").second)["ok"]!!.jsonPrimitive.content)

        call("POST", url, sub.replace("\"paused\":false", "\"paused\":true"))
        assertEquals("paused", obj(call("POST", test, """{"device_token":"dev-1"}""").second)["skipped"]!!.jsonPrimitive.content)

        assertEquals(200, call("DELETE", url, """{"device_token":"dev-1"}""").first)
        assertEquals(404, call("GET", "$url?device_token=dev-1").first)
        assertEquals("not_subscribed", obj(call("POST", test, """{"device_token":"dev-1"}""").second)["skipped"]!!.jsonPrimitive.content)
    }

    /** Signs in through otp-gen and otp-check with the code read from the stub's log; returns the token. */
    private fun signIn(stub: StubServer, email: String): String {
        assertEquals(200, call("POST", "https://otp.example/app/otp-gen", """{"email":"$email"}""").first)
        val code = stub.log.last { it.startsWith("otp-gen email=$email ") }.substringAfter("code=")
        val reply = call("POST", "https://otp.example/app/otp-check", """{"email":"$email","otp":"$code","device_id":"d1"}""")
        assertEquals(200, reply.first)
        return obj(reply.second)["auth_token"]!!.jsonPrimitive.content
    }

    @Test
    fun wrongCodeIsRefusedAndTheRightOneGivesATokenTheUnitsFeedAccepts() {
        val stub = start()
        val units = "https://backend.example/app/units"
        assertEquals(401, call("GET", units).first)
        assertEquals(403, call("POST", "https://otp.example/app/otp-gen", """{"email":"someone@mail.example"}""").first)

        val email = "ranger@usda.gov"
        assertEquals(200, call("POST", "https://otp.example/app/otp-gen", """{"email":"$email"}""").first)
        val code = stub.log.last { it.startsWith("otp-gen email=$email ") }.substringAfter("code=")
        assertTrue(code.matches(Regex("\\d{6}")))
        val wrong = ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        val check = "https://otp.example/app/otp-check"
        assertEquals(401, call("POST", check, """{"email":"$email","otp":"$wrong","device_id":"d1"}""").first)
        assertEquals(401, call("GET", units, token = "not-a-token").first)

        val ok = call("POST", check, """{"email":"$email","otp":"$code","device_id":"d1"}""")
        assertEquals(200, ok.first)
        assertEquals("OTP verified", obj(ok.second)["message"]!!.jsonPrimitive.content)
        val token = obj(ok.second)["auth_token"]!!.jsonPrimitive.content
        // A code is good once.
        assertEquals(401, call("POST", check, """{"email":"$email","otp":"$code","device_id":"d1"}""").first)

        val feed = call("GET", units, token = token)
        assertEquals(200, feed.first)
        val decoded = json.decodeFromString(UnitsResponse.serializer(), feed.second)
        assertNotNull(decoded.fetchedAt)
        assertTrue(decoded.units.any { it.code == "E12" })
    }

    @Test
    fun etaFollowsFromTheUnitAndIncidentPositions() {
        val data = Files.createTempDirectory("stub-data").toFile()
        File(data, "incidents.json").writeText("""[{"uuid":"i1","latitude":34.0,"longitude":-118.0}]""")
        fun units(lat: Double) = File(data, "units.json").writeText(
            """{"units":[{"id":7,"code":"E1","location":"Sta 1"},{"id":8,"code":"E2"}],
               "positions":{"available":true,"units":[{"id":7,"code":"T-7","latitude":$lat,"longitude":-118.0}]}}""",
        )
        units(34.1)
        val stub = start(data)
        val token = signIn(stub, "crew@fs.gov")
        val url = "https://backend.example/app/unit-eta?incident=i1&units=E1,E2"
        assertEquals(401, call("GET", url).first)

        fun eta() = json.decodeFromString(UnitEtaResponse.serializer(), call("GET", url, token = token).second)
        // 0.1 degree of latitude is 11,119.5 m; at 20 m/s that is 556 s.
        val first = eta()
        val e1 = first.units.single { it.code == "E1" }
        assertEquals(556.0, e1.etaSec!!, 0.0)
        assertEquals("Sta 1", e1.station)
        assertNull(first.units.single { it.code == "E2" }.etaSec)
        assertEquals(556, first.nearest)

        units(34.2)
        assertEquals(1112.0, eta().units.single { it.code == "E1" }.etaSec!!, 0.0)
        assertEquals(404, call("GET", url.replace("i1", "i9"), token = token).first)
        data.deleteRecursively()
    }
}
