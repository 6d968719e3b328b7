package app.http

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HostOverrideTest {
    private val sent = mutableListOf<Request>()

    // The second interceptor answers in place of the network, so no request leaves the process.
    private val client = OkHttpClient.Builder()
        .addInterceptor(HostOverride)
        .addInterceptor { chain ->
            sent += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }
        .build()

    private fun send(url: String): Request {
        client.newCall(Request.Builder().url(url).build()).execute().close()
        return sent.last()
    }

    @After
    fun clear() {
        System.clearProperty(HostOverride.PROPERTY)
    }

    @Test
    fun rewritesSchemeHostAndPortKeepingPathAndQuery() {
        System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:8123")
        val request = send("https://backend.example/app/unit-eta?incident=a%20b&units=E1,E2")
        assertEquals("http://127.0.0.1:8123/app/unit-eta?incident=a%20b&units=E1,E2", request.url.toString())
        assertEquals("backend.example", request.header("X-Forwarded-Host"))
    }

    @Test
    fun leavesRequestsAloneWhenUnset() {
        val request = send("https://cameras.alertcalifornia.org/public-camera-data/x/latest-frame.jpg?t=1")
        assertEquals("https://cameras.alertcalifornia.org/public-camera-data/x/latest-frame.jpg?t=1", request.url.toString())
        assertNull(request.header("X-Forwarded-Host"))
    }
}
