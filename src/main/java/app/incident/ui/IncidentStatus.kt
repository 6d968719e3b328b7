/*
 * Renders a red banner that shows when the incident state reports noConnection or isOffline, or
 * when data is still coming from the snapshot after a short grace period. A clock that updates
 * once a second drives both the visibility check and the age text, so the banner recomposes on
 * each tick. When the banner is hidden, nothing is emitted. When it shows, the detail line gives
 * either a no-saved-data message or the cache time and its age.
 */
package app.incident.ui

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import i0.c
import kotlinx.coroutines.delay
import app.incidents.IncidentUiState
import app.icons.tabler.HomeIcons
import app.ui.AppUtils

// ── Offline / cached-data banner ─────────────────────────────────────────

internal object IncidentStatus {
    /**
     * Both formatters are fixed to Locale.US, so month names don't follow the device language.
     * They carry no zone; each format call takes its zone from the ZonedDateTime it is given.
     */
    val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
    val dateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.US)

    @Composable
    fun StatusBanner(state: IncidentUiState) {
        // Besides the offline flags, data still coming from the snapshot more than 8s after
        // this banner entered the composition also shows it. The clock ticks once a second.
        val enteredAt = remember { System.currentTimeMillis() }
        // remember keeps enteredAt and this holder across recompositions, and each write to the
        // holder triggers a recomposition. Both reset only when the banner leaves the composition
        // and enters it again.
        val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }
        // Keyed on Unit, this loop starts once each time the banner enters the composition. It
        // never ends on its own and is cancelled only when the banner leaves.
        LaunchedEffect(Unit) {
            while (true) {
                delay(1_000)
                clock.longValue = System.currentTimeMillis()
            }
        }
        // The check is strict: with fromSnapshot true, exactly 8000 ms elapsed still hides the
        // banner.
        val visible = state.noConnection || state.isOffline ||
            (state.fromSnapshot && clock.longValue - enteredAt > 8_000)
        if (!visible) return

        val noneEver = state.fetchedAt <= 0L
        // noConnection takes priority over the other flags. Every other visible case, including
        // isOffline and a stale snapshot, gets the can't-reach text.
        val label = when {
            state.noConnection -> "Offline"
            else -> "Can't reach Northwind Alerts"
        }
        val detail = if (noneEver) {
            "No saved data on this phone yet"
        } else {
            val now = clock.longValue
            // Integer division truncates the age to whole seconds, so fetchedAt 90500 ms before
            // now passes 90.
            val ageLabel = AppUtils.formatTimeAgo((now - state.fetchedAt) / 1000)
            // `HH:mm` alone is ambiguous for a cache written on an earlier day, so those
            // also show the date. Today's caches keep the compact `HH:mm`.
            val zone = ZoneId.systemDefault()
            val cachedInstant = Instant.ofEpochMilli(state.fetchedAt).atZone(zone)
            // The same-day test uses the device zone, so a cache from 23:50 yesterday gets the
            // dated format.
            val formatter = if (cachedInstant.toLocalDate() == LocalDate.now(zone)) timeFormatter else dateTimeFormatter
            val cachedAt = formatter.format(cachedInstant)
            "Showing saved data, which may be out of date · Incidents as of $cachedAt ($ageLabel)"
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFD92D20))
                .padding(horizontal = 14.dp, vertical = 7.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Icon(
                    imageVector = HomeIcons.offlineIcon,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = i0.v_2.c,
                )
                Text(
                    text = label,
                    color = i0.v_2.c,
                    fontSize = 14.sp,
                    fontWeight = O0.k.q,
                )
            }
            Text(
                text = detail,
                color = i0.v_2.c,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}
