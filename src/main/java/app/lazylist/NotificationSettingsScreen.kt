/*
 * Compose screen for push notification preferences, fed by the SettingsStore.settings flow and the
 * diagnostics and sync-status flows of PushService. Most edits go through syncNotificationState:
 * it writes the new PushPrefs to the store, then runs PushService.runSync in a coroutine. A failed
 * sync keeps the previous prefs in pendingSync and opens a retry dialog. Toggles that add alerts
 * go through onNotificationsToggled first, which on Android 13 and later requests
 * POST_NOTIFICATIONS and finishes the change in the launcher callback. Dialogs are drawn after the
 * scrolling column, and each one shows while its nullable target or Boolean flag state is set.
 */
package app.lazylist

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.SectionHeader as SettingsSection
import app.incident.ui.HighlightBox as WarningCard
import app.push.EventType
import push.PushPrefs
import push.PushSchedule
import push.PushManager as PushService
import push.PushSound
import push.ScheduleType
import push.TestPushResult
import push.sendTestPush
import app.push.SoundSlot
import app.settings.SettingsStore
import app.theme.AppThemes
import kotlinx.coroutines.launch
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Notification settings page: the mute switch, the per-category sections and the
// dialogs they open (sound picker, time picker, permission and sync prompts).

val TimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)

/**
 * Secondary-colour paragraph used below for the diagnostics dump and the test-push result.
 */
@Composable
fun SettingsHint(text: String) {
    val colors = AppThemes.current
    Text(
        text,
        modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
        color = colors.textSecondary,
        fontSize = 13.sp,
        lineHeight = 18.sp,
    )
}

@Composable
fun NotificationSettingsContent() {
    val colors = AppThemes.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // collectAsState recomposes the screen whenever the store or PushService flows emit, so push
    // is the snapshot for this composition, and every callback below builds its change from that
    // snapshot.
    val settingsState by SettingsStore.settings.collectAsState()
    val push = settingsState.push
    val diagnostics by PushService.diagnostics.collectAsState()
    val lastError by PushService.syncStatus.collectAsState()

    // Kept as a State object, not just a delegate, so that ScheduleSettingsContent receives the
    // same holder and the failure dialog here sees what it writes.
    val pendingSyncState = remember { mutableStateOf<PushPrefs?>(null) }
    var pendingSync by pendingSyncState
    val showSyncFailedState = remember { mutableStateOf(false) }
    var showSyncFailed by showSyncFailedState
    var showEnableInSettings by remember { mutableStateOf(false) }
    // Holds the (previous, updated) prefs across the permission request, so the change can be
    // applied once the launcher reports a grant.
    var pendingPermissionChange by remember { mutableStateOf<Pair<PushPrefs, PushPrefs>?>(null) }
    var soundPickerTarget by remember { mutableStateOf<SoundSlot?>(null) }
    var diagRunning by remember { mutableStateOf(false) }
    var diagResult by remember { mutableStateOf<String?>(null) }
    // Read from canNotify only when first composed; afterwards only the permission launcher result
    // changes it.
    var permissionGranted by remember { mutableStateOf(PushService.canNotify()) }
    // Keyed on the stored schedule, so a new stored value replaces the draft; picks from the time
    // picker change only this draft, not the store.
    val scheduleState = remember(push.schedule) { mutableStateOf(push.schedule) }
    var schedule by scheduleState
    // The days are compared as sets, so order and duplicates don't matter: days equal to WEEKDAYS
    // give WEEKDAYS, and any set matching neither list gives CUSTOM.
    val scheduleTypeState = remember(push.schedule) {
        val days = push.schedule.days.toSet()
        mutableStateOf(
            when (days) {
                PushSchedule.ALL_DAYS.toSet() -> ScheduleType.EVERY_DAY
                PushSchedule.WEEKDAYS.toSet() -> ScheduleType.WEEKDAYS
                else -> ScheduleType.CUSTOM
            }
        )
    }
    // Either "start" or "end" while the time picker is open, and null when it is hidden.
    val timePickerTargetState = remember { mutableStateOf<String?>(null) }
    var timePickerTarget by timePickerTargetState

    // Keyed on Unit, so the diagnostics refresh runs once each time this screen enters the
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        PushService.refreshDiagnostics()
    }

    // Saves the new preferences, then re-syncs delivery in the background.
    fun syncNotificationState(previous: PushPrefs, updated: PushPrefs) {
        // The store is written before the sync, so the switches show the new value at once. A
        // failed sync does not revert it; it only records the previous prefs.
        SettingsStore.update { it.copy(push = updated) }
        PushService.ensureChannels()
        scope.launch {
            if (!PushService.runSync()) {
                // In the retry dialog below, the value only decides whether Retry runs another
                // sync; Cancel clears it.
                pendingSync = previous
                showSyncFailed = true
            }
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        permissionGranted = granted
        // Cleared before acting, so a later permission result can't replay the same change. On
        // denial the change is dropped and the open-settings prompt is shown instead.
        val change = pendingPermissionChange
        pendingPermissionChange = null
        if (granted) {
            if (change != null) syncNotificationState(change.first, change.second)
        } else {
            showEnableInSettings = true
        }
    }

    // Turning on more alerts needs the notification permission first.
    fun onNotificationsToggled(newValue: PushPrefs) {
        // The permission is checked only when alerts are being added: a tone set that grew or
        // lightning turning on. For example, tones {a} to {a, b} without permission starts the
        // request, while removing a tone syncs at once.
        if (newValue.hasAnyEnabled() &&
            (newValue.tones.size > push.tones.size || newValue.lightning && !push.lightning)
        ) {
            if (!PushService.canNotify()) {
                // A runtime request for notifications exists only from API 33. Below that the user
                // has to enable them in system settings, so only the prompt dialog opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pendingPermissionChange = push to newValue
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    return
                }
                showEnableInSettings = true
                return
            }
        }
        syncNotificationState(push, newValue)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 48.dp),
    ) {
        Text(
            "REMINDER: NEVER DEPEND ON THIS FEATURE OR APP FOR LIFE SAFETY!",
            modifier = Modifier.padding(top = 14.dp, bottom = 4.dp),
            color = colors.textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        // Shown only when some alert is enabled while the remembered permission flag is false.
        if (push.hasAnyEnabled() && !permissionGranted) {
            WarningCard(
                modifier = Modifier.padding(vertical = 8.dp),
                color = if (colors.isDark) colors.textPrimary else Color(0xFFFF9800),
            ) {
                Text("Notifications are blocked for this app.", color = colors.textPrimary, fontSize = 14.sp)
                TextButton(onClick = { openNotificationSettings(context) }) {
                    Text("Open Settings")
                }
            }
        }

        // Mute — the whole switch; when on, nothing is delivered.
        SwitchRow(
            "Mute Notifications",
            "While on, no pushes are delivered regardless of the schedule below",
            push.paused,
            null,
        ) { syncNotificationState(push, push.copy(paused = it)) }

        // One switch per EventType, checked when its id is in push.tones. Turning one on or off
        // adds or removes that id, and the change passes through the permission check. The mute
        // switch above calls syncNotificationState directly and skips the check.
        SettingsSection("Events") {
            EventType.entries.forEach { type ->
                SwitchRow(type.label, type.description, type.id in push.tones, null) { on ->
                    onNotificationsToggled(
                        push.copy(tones = if (on) push.tones + type.id else push.tones - type.id)
                    )
                }
            }
        }
        // Maps the weather switch to push.lightning, and turning it on counts as adding alerts for
        // the permission check.
        SettingsSection("Weather") {
            SwitchRow("Weather Alerts", "Severe weather warnings for your area", push.lightning, null) {
                onNotificationsToggled(push.copy(lightning = it))
            }
        }
        // Each row shows the sound currently chosen for its slot, and a tap opens the picker for
        // that slot.
        SettingsSection("Sounds") {
            SoundSlot.entries.forEach { slot ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { soundPickerTarget = slot }
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(slot.label, modifier = Modifier.weight(1f), color = colors.textPrimary, fontSize = 16.sp)
                    Text(push.soundFor(slot).label, color = colors.textSecondary, fontSize = 15.sp)
                }
            }
        }
        // The call returns a lambda that is then invoked with the section's receiver. It gets the
        // shared State holders rather than values, so its writes reach the same draft, time picker
        // target and sync failure state this screen reads.
        SettingsSection("Delivery Schedule") {
            // Always or Scheduled, the times, the days and Save; the draft lives in the states here.
            ScheduleSettingsContent(push, scope, scheduleState, pendingSyncState, showSyncFailedState, colors, timePickerTargetState, scheduleTypeState)(this)
        }
        SettingsSection("Diagnostics") {
            // Shows the diagnostics value's toString output as it stands.
            SettingsHint(diagnostics.toString())
            // Disabled while a test push is running, so taps can't start overlapping sends;
            // diagRunning is reset after the result is mapped to text.
            TextButton(
                enabled = !diagRunning,
                onClick = {
                    diagRunning = true
                    scope.launch {
                        // The when covers Sent and the Skipped and Failed subtypes, turning each
                        // outcome into the hint shown under the button.
                        diagResult = when (val result = sendTestPush()) {
                            TestPushResult.Sent -> "Sent. Check your notifications"
                            is TestPushResult.Skipped -> result.message
                            is TestPushResult.Failed -> "Failed: ${result.message}"
                        }
                        diagRunning = false
                    }
                },
            ) { Text("Send Test Notification", color = colors.accent) }
            diagResult?.let { SettingsHint(it) }
        }
    }

    // Each pick is saved and synced at once through syncNotificationState, so closing the dialog
    // only clears the target.
    soundPickerTarget?.let { slot ->
        SoundPickerDialog(
            slot,
            push.soundFor(slot),
            onSelect = { sound -> syncNotificationState(push, push.withSound(slot, sound)) },
            onDismiss = { soundPickerTarget = null },
        )
    }

    // "start" edits schedule.start and any other target edits end. A null pick means cancel and
    // leaves the draft unchanged; the target is cleared either way, which closes the dialog.
    timePickerTarget?.let { target ->
        TimePickerDialog(if (target == "start") schedule.start else schedule.end) { picked ->
            if (picked != null) {
                schedule = if (target == "start") schedule.copy(start = picked) else schedule.copy(end = picked)
            }
            timePickerTarget = null
        }
    }

    // Used when the permission was denied, or can't be requested at runtime, and offers a jump to
    // the app's system notification settings.
    if (showEnableInSettings) {
        AlertDialog(
            onDismissRequest = { showEnableInSettings = false },
            confirmButton = {
                TextButton(onClick = {
                    openNotificationSettings(context)
                    showEnableInSettings = false
                }) { Text("Open Settings") }
            },
            dismissButton = {
                TextButton(onClick = { showEnableInSettings = false }) { Text("Cancel") }
            },
            title = PreferenceMessages.disabledNotice as @Composable () -> Unit,
            text = PreferenceMessages.allowNotice as @Composable () -> Unit,
            containerColor = colors.surface,
        )
    }

    // Retry hides the dialog and, when a pendingSync is held, reruns runSync: success clears
    // pendingSync and failure opens the dialog again. The text is the latest syncStatus value, or
    // empty when it is null.
    if (showSyncFailed) {
        AlertDialog(
            onDismissRequest = { showSyncFailed = false },
            confirmButton = {
                TextButton(onClick = {
                    showSyncFailed = false
                    pendingSync?.let { scope.launch { if (PushService.runSync()) pendingSync = null else showSyncFailed = true } }
                }) { Text("Retry") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showSyncFailed = false
                    pendingSync = null
                }) { Text("Cancel") }
            },
            title = PreferenceMessages.saveFailureNotice as @Composable () -> Unit,
            text = { Text(lastError ?: "") },
            containerColor = colors.surface,
        )
    }
}

/**
 * Lists PushSound.ALL. The selected state only drives the highlight; the real choice is reported
 * through onSelect on every tap.
 */
@Composable
fun SoundPickerDialog(
    slot: SoundSlot,
    current: PushSound,
    onSelect: (PushSound) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = AppThemes.current
    val context = LocalContext.current
    var preview by remember { mutableStateOf<Ringtone?>(null) }
    var selected by remember { mutableStateOf(current) }
    // Stops a playing preview when the dialog leaves the composition.
    DisposableEffect(Unit) {
        onDispose { preview?.stop() }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Done") }
        },
        title = { Text(slot.label) },
        text = {
            Column {
                PushSound.ALL.forEach { sound ->
                    Text(
                        sound.label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The previous preview is stopped before the new one plays, so
                                // only one sound plays at a time, and the reference is kept so the
                                // dispose effect can stop it.
                                selected = sound
                                preview?.stop()
                                preview = sound.play(context)
                                onSelect(sound)
                            }
                            .padding(vertical = 10.dp),
                        color = if (sound == selected) colors.accent else colors.textPrimary,
                    )
                }
            }
        },
        containerColor = colors.surface,
    )
}

/**
 * Opens a 24-hour picker at the given time. The value is read as minutes of the day, and one that
 * doesn't parse falls back to 0, which is 00:00; for example, 450 opens at hour 7, minute 30.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(value: String, onResult: (String?) -> Unit) {
    val colors = AppThemes.current
    val minutes = PushSchedule.parseMinutes(value) ?: 0
    val state = rememberTimePickerState(
        initialHour = minutes / 60,
        initialMinute = minutes % 60,
        is24Hour = true,
    )
    AlertDialog(
        onDismissRequest = { onResult(null) },
        confirmButton = {
            TextButton(onClick = {
                onResult(LocalTime.of(state.hour, state.minute).format(TimeFormatter))
            }) { Text("OK") }
        },
        dismissButton = {
            TextButton(onClick = { onResult(null) }) { Text("Cancel") }
        },
        text = {
            TimePicker(state = state, colors = TimePickerDefaults.colors(clockDialColor = colors.surface))
        },
        containerColor = colors.surface,
    )
}

/**
 * Label on the left and the time in an outlined box on the right; a tap anywhere on the row calls
 * onClick.
 */
@Composable
fun LabeledTimeRow(label: String, value: String, onClick: () -> Unit) {
    val colors = AppThemes.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), color = colors.textPrimary, fontSize = 16.sp)
        // Shown as HH:mm when the stored value parses, otherwise as stored.
        val display = PushSchedule.parseMinutes(value)?.let {
            // For example, a parsed value of 65 minutes shows as "01:05".
            LocalTime.of(it / 60, it % 60).format(TimeFormatter)
        } ?: value
        Text(
            display,
            modifier = Modifier
                .border(1.dp, colors.outline, RoundedCornerShape(6.dp))
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = colors.textPrimary,
            fontSize = 15.sp,
        )
    }
}

/**
 * The whole row toggles through onCheckedChange(!checked) and announces itself as a checkbox. The
 * Switch also reports changes directly, so both paths feed the same callback. The icon is optional
 * and is passed as null by every caller in this file.
 */
@Composable
fun SwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    icon: ImageVector?,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colors = AppThemes.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Checkbox) { onCheckedChange(!checked) }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(40.dp),
            colors = SwitchDefaults.colors(
                checkedTrackColor = colors.accent,
                uncheckedTrackColor = colors.outline,
                uncheckedThumbColor = colors.trackOff,
            ),
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 9.dp, end = 4.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icon != null) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.iconTint)
                }
                Text(title, color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Text(
                subtitle,
                modifier = Modifier.padding(top = 2.dp),
                color = colors.textSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}

// Opens the system notification settings page of this app; failures are ignored.
fun openNotificationSettings(context: Context) {
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity. The
        // package extra selects this app's own page.
        context.startActivity(
            Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
