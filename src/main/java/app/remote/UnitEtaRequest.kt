/*
 * Builds an authorized unit-ETA query for one incident and a list of units. It runs the query
 * blocking on Dispatchers.IO with the repository's client and reduces the outcome to OkResponse,
 * UnitEtaUnauthorized or UnitEtaFailed.
 */
package app.remote

import app.auth.AgencyAuth
import app.model.UnitEtaResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

internal class UnitEtaRequest(
        private val incident: String,
        private val units: ArrayList<String>
) {
    suspend operator fun invoke(scope: CoroutineScope): UnitEtaResult {
        // With no stored token nothing is sent, and the result is unauthorized at once.
        val token = AgencyAuth.readToken() ?: return UnitEtaUnauthorized
        val base = "https://backend.example/app/unit-eta".toHttpUrl()
        val url = base.newBuilder()
        url.addQueryParameter("incident", incident)
        // Units go into one parameter joined by commas, e.g. [E1, T2] becomes E1,T2 before URL
        // encoding.
        url.addQueryParameter("units", units.joinToString(","))
        val requestURL = url.build()

        val request = Request.Builder()
                .url(requestURL)
                .header("Authorization", "Bearer $token")
                .build()

        // runCatching turns any thrown error, from network I/O or from decoding the body, into
        // UnitEtaFailed.
        return withContext(Dispatchers.IO) { runCatching<UnitEtaResult> {
            UnitsRepository.client.newCall(request).execute().use { response ->
                // 401 keeps the unauthorized result; other failures map to UnitEtaFailed
                if (response.code == 401) {
                    UnitEtaUnauthorized
                } else if (response.isSuccessful) {
                    val body = response.body
                    if (body != null) {
                        OkResponse(UnitsRepository.json.decodeFromString(UnitEtaResponse.serializer(), body.string()))
                    } else {
                        UnitEtaFailed
                    }
                } else {
                    UnitEtaFailed
                }
            }
        }.getOrElse { UnitEtaFailed } }
    }

}
