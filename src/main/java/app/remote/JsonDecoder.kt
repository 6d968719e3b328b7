/*
 * Decodes a response body with the api's Json according to type: 0 gives AircraftHistory, 1 gives
 * LightningFeed, and any other value gives PlanespottersResponse.
 */
package app.remote

import app.model.AircraftHistory
import app.model.LightningFeed
import app.model.PlanespottersResponse

internal class JsonDecoder(
        private val api: RecentIncidentsApi,
        private val type: Int
) : (String) -> Any {
    override fun invoke(body: String): Any {
        return when (type) {
            0 -> api.json.decodeFromString(AircraftHistory.serializer(), body)
            1 -> api.json.decodeFromString(LightningFeed.serializer(), body)
            else -> api.json.decodeFromString(PlanespottersResponse.serializer(), body)
        }
    }
}
