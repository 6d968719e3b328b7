/*
 * Holds one incident record decoded with kotlinx.serialization, where every field except the uuid
 * may be absent, and derives display values from it. To classify an incident, the code first
 * checks the uppercased display name against an ordered list of keywords, then falls back to the
 * type text. Other helpers test coordinates, acres, redaction, AI-replaced fields and recent unit
 * activity. The methods only read the constructor values, except that the activity check also
 * reads the current clock.
 */
package app.model

import app.model.IncidentCategory as IncidentCategory2
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import java.time.Duration
import java.time.Instant
import java.util.Locale
import kotlin.math.floor

/**
 * "SAR" as a word of its own, not three letters of a place name: the search-and-rescue check of
 * the category and of the about text.
 */
internal val sarWord = Regex("\\bSAR\\b")

@Serializable
data class Incident(
    val uuid: String,
    val name: String? = null,
    val type: String? = null,
    val date: String? = null,
    val incNum: String? = null,
    val fireNum: String? = null,
    val ic: String? = null,
    val acres: Double? = null,
    val fuels: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val location: String? = null,
    val resources: List<String>? = null,
    val fireStatus: FireStatus? = null,
    val fiscalData: String? = null,
    val aiEnrichments: List<String>? = null,
    val aiReplaced: Map<String, JsonElement>? = null,
    val webComment: String? = null,
    val commPlan: List<String>? = null,
    val units: List<IncidentUnit>? = null,
    val recordingKeys: List<String>? = null
) {

    // With no name and no incNum this gives "Incident #Unknown", so callers always get a non-null
    // label.
    val displayName: String
        get() = name ?: "Incident #${incNum ?: "Unknown"}"

    // The prefix test ignores case, so "chp-42" counts, and a null incNum gives false.
    fun isChpIncident(): Boolean = incNum?.startsWith("CHP-", ignoreCase = true) == true

    fun isFireIncident(): Boolean {
        val incidentName = (name ?: "").lowercase()
        // A campfire name rules the incident out even when the type says fire: name "Campfire
        // check" with type "Wildfire" returns false.
        if (incidentName.contains("campfire")) return false

        val incidentType = (type ?: "").lowercase()
        return incidentType.contains("fire") || incidentName.contains("fire")
    }

    // The checks run in a fixed order and the first match wins, using substring tests on the
    // uppercased display name. So "MEDICAL AT GATE" becomes MEDICAL, not GATE_OR_LOCK, and "ROAD
    // BLOCKED" becomes GATE_OR_LOCK because it contains LOCK. The type is consulted only when no
    // keyword matches.
    fun getCategory(): IncidentCategory2 {
        val disp = displayName.uppercase()

        // This is an exact match only, so "Daily Status 2" goes on to the keyword checks.
        if (disp == "DAILY STATUS") return IncidentCategory2.DAILY_STATUS

        // The word-bounded regex keeps names such as "CAESAR" from matching, while the spelled-out
        // phrases are plain substring tests.
        if (sarWord.containsMatchIn(disp) || disp.contains("SEARCH AND RESCUE") || disp.contains("SEARCH & RESCUE")) {
            return IncidentCategory2.SEARCH_AND_RESCUE
        } else if (disp.contains("MEDICAL") || disp.contains("MED AID")) {
            return IncidentCategory2.MEDICAL
        } else if (disp.contains("TRAFFIC") || disp.contains("T/C") || disp.contains("VEH")) {
            return IncidentCategory2.TRAFFIC
        } else if (disp.contains("FLIGHT FOLLOWING")) {
            return IncidentCategory2.FLIGHT_FOLLOWING
        } else if (disp.contains("PREPOSITION") || disp.contains("PREPO") || disp.contains("STAFFING") || disp.contains("DUTY") || disp.contains("SEVERITY")) {
            return IncidentCategory2.PREPOSITION
        } else if (disp.contains("RX")) {
            return IncidentCategory2.PRESCRIBED_FIRE
        } else if (disp.contains("PROPERTY DAMAGE")) {
            return IncidentCategory2.PROPERTY_DAMAGE
        } else if (disp.contains("CITATION") || disp.contains("WARNING") || disp.contains("NON-PAYMENT") || disp.contains("NON PAYMENT")) {
            return IncidentCategory2.CITATION
        } else if (disp.contains("CAMPFIRE")) {
            return IncidentCategory2.CAMPFIRE
        } else if (disp.contains("DOWN TREE") || disp.contains("ROCK RUN")) {
            return IncidentCategory2.DOWNED_TREE
        } else if (disp.contains("ILLEGAL DUMP")) {
            return IncidentCategory2.ILLEGAL_DUMPING
        } else if (disp.contains("FALSE ALARM")) {
            return IncidentCategory2.FALSE_ALARM
        } else if (disp.contains("GATE") || disp.contains("LOCK")) {
            return IncidentCategory2.GATE_OR_LOCK
        } else {
            // fall back to the incident type when the name gives no category
            return when (type?.lowercase()?.trim()) {
                "wildfire" -> IncidentCategory2.WILDFIRE
                "vehicle fire" -> IncidentCategory2.VEHICLE_FIRE
                "car fire" -> IncidentCategory2.VEHICLE_FIRE
                "debris fire" -> IncidentCategory2.VEHICLE_FIRE
                "traffic hazard" -> IncidentCategory2.TRAFFIC
                "traffic collision" -> IncidentCategory2.TRAFFIC
                "motor vehicle accident" -> IncidentCategory2.TRAFFIC
                "trfc collision-minor inj" -> IncidentCategory2.TRAFFIC
                "hit and run no injuries" -> IncidentCategory2.TRAFFIC
                "hit and run w/injuries" -> IncidentCategory2.TRAFFIC
                "aircraft" -> IncidentCategory2.AIRCRAFT
                "aircraft emergency" -> IncidentCategory2.AIRCRAFT
                "aircraft accident" -> IncidentCategory2.AIRCRAFT
                "medical aid" -> IncidentCategory2.MEDICAL
                "hazmat" -> IncidentCategory2.HAZMAT
                "law enforcement" -> IncidentCategory2.LAW_ENFORCEMENT
                "preparedness/preposition" -> IncidentCategory2.PREPOSITION
                "animal hazard" -> IncidentCategory2.ANIMAL_HAZARD
                "live or dead animal" -> IncidentCategory2.ANIMAL_HAZARD
                "closure of a road" -> IncidentCategory2.ROAD_CLOSURE
                "sig alert" -> IncidentCategory2.ROAD_CLOSURE
                "smoke check" -> IncidentCategory2.SMOKE_CHECK
                "report of fire" -> IncidentCategory2.SMOKE_CHECK
                "severe winter weather" -> IncidentCategory2.WINTER_WEATHER
                "resource order" -> IncidentCategory2.RESOURCE_ORDER
                "out of area response" -> IncidentCategory2.RESOURCE_ORDER
                "prescribed fire" -> IncidentCategory2.PRESCRIBED_FIRE
                "miscellaneous" -> IncidentCategory2.MISCELLANEOUS
                "request caltrans notify" -> IncidentCategory2.MISCELLANEOUS
                "marine search/rescue/recovery" -> IncidentCategory2.MARINE_SAR
                else -> {
                    // Types not listed exactly fall through to these contains tests, in order:
                    // "structure fire" has no collision, hit and run or smoke, so it reaches the
                    // fire test and becomes VEHICLE_FIRE.
                    when {
                        type?.lowercase()?.let { it.contains("collision") || it.contains("hit and run") } == true ->
                            IncidentCategory2.TRAFFIC

                        type?.lowercase()?.contains("smoke") == true ->
                            IncidentCategory2.SMOKE_CHECK

                        type?.lowercase()?.contains("fire") == true ->
                            IncidentCategory2.VEHICLE_FIRE

                        type?.lowercase()?.contains("aircraft") == true ->
                            IncidentCategory2.AIRCRAFT

                        type?.lowercase()?.contains("closure") == true ->
                            IncidentCategory2.ROAD_CLOSURE

                        type?.lowercase()?.contains("animal") == true ->
                            IncidentCategory2.ANIMAL_HAZARD

                        else ->
                            IncidentCategory2.UNKNOWN
                    }
                }
            }
        }
    }

    // A zero in either coordinate counts as missing, so (0.0, 5.0) returns false.
    fun hasCoordinates(): Boolean {
        return latitude != null && longitude != null &&
                latitude != 0.0 && longitude != 0.0
    }

    // Null, zero and negative acres give null. Whole values print without decimals (12.0 gives
    // "12"); others round to two places and then drop trailing zeros and a bare point: 2.5 gives
    // "2.50", then "2.5", and 0.001 gives "0.00", then "0".
    fun formatAcres(): String? {
        val value = acres ?: return null
        if (value <= 0.0) return null
        return if (value == floor(value)) {
            value.toLong().toString()
        } else {
            String.format(Locale.ROOT, "%.2f", value).trimEnd('0').trimEnd('.')
        }
    }

    // Only the AI-replaced map is read. An absent key, a JSON null, or an object or array value
    // gives null, while true comes back as "true" and numbers as their text.
    fun getFieldValue(field: String): String? {
        val elem = aiReplaced?.get(field)
        val primitive = elem as? JsonPrimitive ?: return null

        // a boolean false entry yields no value
        if (primitive.booleanOrNull == false) return null

        val str = primitive.contentOrNull ?: return null
        return str
    }

    // Only a non-empty name made entirely of asterisks counts, so "***" is true and "" is false.
    fun isRedacted(): Boolean {
        val n = name ?: return false
        return n.isNotEmpty() && n.all { it == '*' }
    }

    fun hasAiLocationFields(): Boolean {
        val updates = aiEnrichments ?: return false
        return updates.contains("latitude") || updates.contains("longitude")
    }

    // Null resources count as zero and empty strings are skipped, so ["E1", ""] gives 1.
    fun getResourceCount(): Int = (resources ?: emptyList()).count { it.isNotEmpty() }

    // true when an assigned unit changed within the last 24 hours
    fun hasRecentActivity(): Boolean {
        // An empty unit list is treated like a missing one, so the check falls back to the
        // resources list.
        val currentUnits = units?.takeIf { it.isNotEmpty() }
        if (currentUnits != null) {
            // When units are present but none is assigned, there is no activity, whatever the
            // timestamps say.
            if (!currentUnits.any { it.isAssigned }) return false
        } else {
            val res = resources ?: emptyList()
            if (res.isEmpty() || res.all { it.isEmpty() }) return false
        }

        // The window is measured from the current instant on each call, so the same record can
        // switch from true to false as time passes.
        val cutoff = Instant.now().minus(Duration.ofHours(24))
        currentUnits?.let { currUnits ->
            for (unit in currUnits) {
                // Units whose change time does not parse are skipped rather than causing a
                // failure. Only an assigned unit with a parsed time after the cutoff returns true,
                // so with no unit list the result stays false.
                val t = TimestampParser.parseInstant(unit.lastChangeAt)
                if (unit.isAssigned && t != null && t.isAfter(cutoff)) return true
            }
        }
        return false
    }
}
