/*
 * Renders two Compose banners and works out the push delivery state that one of them shows.
 * rememberDeliveryStatus combines the notification permission, the push preferences and the
 * current time checked against a schedule, and returns a Track. showStatusBanner draws a Track's
 * colour, icon and label, and makes it tappable only when the hint is shown. showResourceSummary
 * draws a resource result set as a summary line, a thin divider and a dispatch-level row. The
 * banners hold no state of their own and report taps through callbacks; all remembered state lives
 * in rememberDeliveryStatus.
 */
package app.incident.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.icons.tabler.HomeIcons
import app.model.ResultSet
import push.PushPrefs
import push.PushSchedule
import app.theme.AppColors
import app.theme.AppThemes
import java.time.Instant
import kotlinx.coroutines.delay

/**
 * Top-level and public. bannerBackground returns this same value whatever palette it is read on,
 * so the resource banner's colours do not follow the theme.
 */
val backgroundColor = Color(0xFFFFEB99)

val contentColor = Color(0xFFC7EBC7)

// The resource banner's colours under the palette names showResourceSummary reads.
private val AppColors.bannerBackground: Color get() = backgroundColor
private val AppColors.bannerContent: Color get() = contentColor

/**
 * The click handler and the button role are attached only when showHint is true, so a banner
 * without the hint is neither tappable nor announced as a button.
 */
@Composable
internal fun showStatusBanner(status: Track, showHint: Boolean, onTap: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(status.color)
            .then(
                when {
                    showHint -> Modifier.clickable(role = Role.Button, onClick = onTap)
                    else -> Modifier
                },
            )
            .semantics {
                // Set on the whole row so a screen reader reads the label once; the leading icon
                // passes a null description for that reason.
                contentDescription = status.label
                if (showHint) role = Role.Button
            }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(status.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
        Column(modifier = Modifier.weight(1f)) {
            Text(status.label, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            if (showHint) {
                Text("You can disable this banner in Settings", color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
            }
        }
        // The chevron, like the hint line above, marks the banner as tappable and is drawn only
        // when it is.
        if (showHint) {
            Icon(HomeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White.copy(alpha = 0.6f))
        }
    }
}

@Composable
internal fun showResourceSummary(resources: ResultSet?, lastKnown: Boolean, isOffline: Boolean, onTap: () -> Unit) {
    val palette = AppThemes.palette()
    // orEmpty turns both a null result set and a null availableResources into an empty list, so
    // the first branch below needs no null checks.
    val resourceEntries = resources?.availableResources.orEmpty()
    val hintText = if (lastKnown) "OFFLINE — LAST KNOWN" else "Tap for More"
    // The hint is hidden only when offline with no last-known data; when lastKnown is true it is
    // shown and reads as the offline notice instead.
    val hideHint = isOffline && !lastKnown
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(palette.bannerBackground)
            .clickable(role = Role.Button, onClick = onTap)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        val summaryAccessibilityText = when {
            resourceEntries.isNotEmpty() -> resourceEntries.joinToString("   ") { "${it.key} ${it.count}" }
            // Order matters here: empty units reads as still loading before the counts are
            // checked. A null availableResources gives the unavailable text; a present but empty
            // one gives "No available resources".
            resources != null -> if (resources.units.isEmpty()) "Loading resources…" else if (resources.availableResources == null) "Resource counts unavailable" else "No available resources"
            else -> "Loading resources…"
        }
        Text(
            text = summaryAccessibilityText,
            modifier = Modifier.fillMaxWidth(1f),
            color = palette.bannerContent,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )

        Box(
            Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(1f)
                .height(1.dp)
                .background(palette.bannerContent.copy(alpha = 0.3f)),
        )

        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The level is lower-cased, split on single spaces and each word capitalised, so
            // "DISPATCH LEVEL TWO" shows as "Dispatch Level Two".
            resources?.resultExtras?.let { dispatchLevel ->
                Text(
                    "Dispatch Level: " + dispatchLevel.value.lowercase().split(' ').joinToString(" ") { word ->
                        word.replaceFirstChar { it.titlecase() }
                    },
                    color = palette.bannerContent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The weighted spacer takes the leftover width and pushes the hint to the right
                // edge; the 8dp width is a floor while the level text still fits.
                Spacer(
                    Modifier
                        .weight(1f)
                        .width(8.dp),
                )
                Text(
                    hintText,
                    modifier = Modifier.alpha(if (hideHint) 0f else 1f),
                    color = palette.bannerContent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            } ?: Text(
                hintText,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .alpha(if (hideHint) 0f else 1f),
                color = palette.bannerContent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun rememberDeliveryStatus(push: PushPrefs): Track {
    val ctx = LocalContext.current
    var notificationPermission by remember {
        mutableStateOf(NotificationManagerCompat.from(ctx).areNotificationsEnabled())
    }
    // Whole minutes since the epoch, e.g. 125_000 ms gives 2. The value is a remember key, so each
    // new minute forces the status to be computed again.
    var dayTick by remember { mutableLongStateOf(System.currentTimeMillis() / 60_000) }

    // The permission is otherwise read only at first composition, so it is read again on every
    // resume, together with the tick.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        notificationPermission = NotificationManagerCompat.from(ctx).areNotificationsEnabled()
        dayTick = System.currentTimeMillis() / 60_000
    }
    // Runs until this call leaves composition. Each pass bumps the tick, so a schedule boundary is
    // noticed within about a minute while on screen.
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000)
            dayTick = System.currentTimeMillis() / 60_000
        }
    }
    // The status is recalculated only when the permission, the preferences (compared by equality)
    // or the minute tick change.
    return remember(notificationPermission, push, dayTick) {
        val permitted = notificationPermission
        val schedule = push.schedule
        val now = Instant.now()
        // A "scheduled" push is only active on the listed days and within the start/end minutes.
        var active = true
        // Example: days include today, start 540 and end 1020. At 17:00 minuteOfDay is 1020, which
        // is at least end, so the push is inactive; at 16:59 (1019) it stays active.
        if (schedule.mode == "scheduled") {
            val time = now.atZone(PushSchedule.ZONE)
            val day = PushSchedule.DAY_KEYS[time.dayOfWeek]
            if (schedule.days.contains(day)) {
                val start = PushSchedule.parseMinutes(schedule.start)
                // If start or end cannot be parsed, active stays true and a listed day counts as
                // fully active.
                if (start != null) {
                    val end = PushSchedule.parseMinutes(schedule.end)
                    if (end != null) {
                        val minuteOfDay = time.hour * 60 + time.minute
                        if (start > minuteOfDay || minuteOfDay >= end) {
                            active = false
                        }
                    }
                }
            } else {
                active = false
            }
        }

        // Missing permission or disabled push gives NOT_ENABLED even when paused. Otherwise paused
        // outranks the schedule, so PAUSED shows even outside the window.
        if (permitted && push.isEnabled()) {
            when {
                push.paused -> Track.PAUSED
                !active -> Track.OUTSIDE_SCHEDULE
                else -> Track.DELIVERING
            }
        } else {
            Track.NOT_ENABLED
        }
    }
}
