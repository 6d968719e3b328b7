package app.util2

import android.app.PendingIntent
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.Incident as IncidentRecord
import app.model.Position as TrackedFix
import app.model.SceneItem as TrackState
import app.model.TrackedFix as TrackLoaded
import app.model.UnitStatus
import app.settings.SettingsStore
import app.telberix.ListScreen as IncidentUnit
import app.theme.appColors
import app.ui.IncidentListPane as IncidentListContent
import app.incidents.IncidentComparator as IncidentOrdering
import android.app.Service
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import i0.P_2
import kotlin.math.max
import b0.i

/**
 * The app's own helpers. The library copies that came with them stay in AppUtilsLibraryCopies
 * (AppUtils.kt), which does not compile against the libraries' public API.
 */
object AppUtils {
    @Composable
    fun isRightAligned(): Boolean {
        // Collecting as state recomposes callers when settings change. Any value other than
        // "right" counts as not right-aligned.
        val settings by SettingsStore.settingsFlow.collectAsState()
        val isRightAligned = settings.handedness == "right"
        return isRightAligned
    }
    /**
     * Non-empty assignments win even when none are active, in which case the result is empty
     * and units are not used. Tokens without a letter or digit are dropped. Duplicates are
     * removed after trimming and are case-sensitive.
     */
    fun extractKeywords(incident: IncidentRecord): List<String> {
        val assignments = incident.units
        val entryKeywords = if (!assignments.isNullOrEmpty()) {
            assignments.filter { it.isAssigned }.map { it.name }
        } else {
            incident.resources ?: emptyList()
        }
        return entryKeywords
            .filter { token -> token != null && token.any { ch -> ch.isLetterOrDigit() } }
            .map { token -> token!!.trim() }
            .distinct()
    }
    fun isFreshCache(state: TrackState?, fetchedAtMs: Long, nowMs: Long): Boolean {
        // Fresh means a loaded, live fix at most 900 s (15 min) old. A null state is never
        // fresh.
        return (state is TrackLoaded &&
                state.fix.isLive &&
                cacheAgeSeconds(state.fix, fetchedAtMs, nowMs) <= 60 * 15)
    }

    /**
     * Null becomes "". Locale.ROOT keeps upper-casing the same on every device locale.
     */
    fun normalizeUpper(value: String?): String {
        return value?.trim()?.uppercase(Locale.ROOT).orEmpty()
    }
    /**
     * Tries an ISO instant first. Otherwise it parses a local date-time such as "yyyy-MM-dd
     * HH:mm:ss", with the space turned into T and any trailing Z dropped, read as UTC. Null,
     * blank or unparsable input gives null.
     */
    fun parseTimestamp(raw: String?): Long? {
        val candidate = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val results = runCatching {
            Instant.parse(candidate).toEpochMilli()
        }.getOrElse {
            runCatching {
                LocalDateTime
                    .parse(
                        candidate.replace(' ', 'T').removeSuffix("Z"),
                        DateTimeFormatter.ISO_LOCAL_DATE_TIME
                    )
                    .toInstant(ZoneOffset.UTC)
                    .toEpochMilli()
            }.getOrNull()
        }
        return results
    }
    /**
     * Integer division truncates: 5400 s is "1 hr", hours run up to "47 hr", and 172800 s is
     * "2 days".
     */
    fun formatAge(seconds: Long): String {
        val minutes = seconds / 60
        val hours = seconds / 3600
        val days = seconds / 86400
        return when {
            hours < 1L -> "$minutes min"
            days < 2L -> "$hours hr"
            else -> "$days days"
        }
    }
    @JvmStatic
    @Composable
    fun IncidentList(
        incidents: List<IncidentRecord>,
        selected: IncidentRecord?,
        intelAvailable: Set<String>,
        onIncidentClick: (IncidentRecord) -> Unit,
        onClose: () -> Unit,
        modifier: b0.q_2 = b0.n_2.a,
        panelScope: IncidentUnit? = IncidentUnit.INCIDENTS,
        liveIncidents: List<IncidentRecord>,
    ) {
        BackHandler(onBack = onClose)
        val colors = appColors()
        val background = androidx.compose.foundation.a_2.a(
            modifier.i(androidx.compose.foundation.layout.d_2.c),
            colors.background.value.toLong(),
            i0.q_2.a
        )
        Column(modifier = background) {
            IncidentListContent(
                incidents,
                selected,
                intelAvailable,
                onIncidentClick,
                androidx.compose.ui.Modifier.weight(1.0f),
                selectedTab = panelScope,
                liveIncidents = liveIncidents,
            )
        }
    }
    /**
     * FLAG_IMMUTABLE stops receivers from changing the intent. The same action and requestCode
     * yield the same PendingIntent.
     */
    fun createServicePendingIntent(
        context: Service,
        action: String,
        requestCode: Int
    ): PendingIntent {
        val intent = Intent(context, context::class.java).setAction(action)
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }
    /**
     * Age is the seconds since fetch plus the fix's own age. A parsable report time can only
     * raise it. Fetched 30 s ago with ageSeconds 20 gives 50; reportedAt 120 s ago raises it
     * to 120. Negative results become 0, and fractions are truncated.
     */
    fun cacheAgeSeconds(fix: TrackedFix, fetchedAtMs: Long, nowMs: Long): Long {
        var maxAge = (nowMs - fetchedAtMs) / 1000.0 + (fix.ageSeconds ?: 0.0).toDouble()
        fix.reportedAt?.let { stored ->
            maxAge = parseTimestamp(stored)?.let { max(maxAge, (nowMs - it) / 1000.0) } ?: maxAge
        }
        return max(maxAge, 0.0).toLong()
    }
    fun indexIncidentsByName(records: List<IncidentRecord>): LinkedHashMap<String, IncidentRecord> {
        val map = LinkedHashMap<String, IncidentRecord>()

        // Records are sorted first, and the first record to claim a key keeps it.
        // IncidentOrdering(3) therefore decides which incident owns a unit name shared by
        // several records.
        records.sortedWith(IncidentOrdering()).forEach { record ->
            extractKeywords(record).forEach { name ->
                if (name.any { it.isLetterOrDigit() }) {
                    val key = normalizeUpper(name)
                    if (key.isNotEmpty() && key !in map) {
                        map[key] = record
                    }
                }
            }
        }

        return map
    }
    /**
     * Order matters, because the first matching substring decides. Any other non-empty text is
     * OUT. Null or blank input gives null.
     */
    fun parseStatus(raw: String?): UnitStatus? {
        val value = raw?.trim()?.lowercase(Locale.ROOT).orEmpty()
        if (value.isEmpty()) return null
        return when {
            value.contains("commit") -> UnitStatus.COMMITTED
            value.contains("on scene") || value.contains("respond") -> UnitStatus.COMMITTED
            value.contains("insvc") ||
                    value.contains("in service") ||
                    value.contains("avail") -> UnitStatus.AVAILABLE
            else -> UnitStatus.OUT
        }
    }
    fun applyGraphicsLayer(modifier: b0.q_2, shape: P_2?): b0.q_2 {
        return androidx.compose.ui.graphics.a_2.b(modifier, 0f, 0f, 0f, shape, true, 124927)
    }

    // The names the callers use.
    @Composable
    fun isEndAligned(): Boolean = isRightAligned()
    fun unitKey(value: String?): String = normalizeUpper(value)
    fun reportAge(fix: TrackedFix, fetchedAtMs: Long, nowMs: Long): Long = cacheAgeSeconds(fix, fetchedAtMs, nowMs)
    fun movedRecently(state: TrackState?, fetchedAtMs: Long, nowMs: Long): Boolean = isFreshCache(state, fetchedAtMs, nowMs)
    fun chartTypeOf(raw: String?): UnitStatus? = parseStatus(raw)
    fun clipTo(modifier: b0.q_2, shape: P_2?): b0.q_2 = applyGraphicsLayer(modifier, shape)
}
