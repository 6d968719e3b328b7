/*
 * Renders a settings screen in Jetpack Compose and holds small helpers that it and other screens
 * reuse. StreamsScreen keeps the screen state (an open sub page, scroll positions, measured
 * section offsets and dialog flags) and hands pieces of it to section composables, which write
 * back through callbacks or the shared MutableState objects. Section offsets are recorded during
 * layout and read later by the category buttons and by the about-scroll effect, so scrolling to a
 * section works only after it has been laid out once. ActivityCard turns a day of hourly counts
 * into a busy label and a HourlyChart whose bars are placed by barStartX and barEndX.
 */
@file:JvmName("StreamsScreenKt")

package app.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.ui.AudioUiState
import app.audio.ui.ChannelActivity
import app.actions.FeatureFlags as SettingsEvents
import app.auth.AgencyAccessSection
import app.auth.AgencyAuth
import app.incident.ui.SectionHeader as SettingsSection
import app.incident.ui.TitleWithSubtitle as SettingsRow
import app.info.InfoStore
import app.maps.OfflineMapsScreen
import app.settings.SettingsStore
import app.streams.StreamDetailsDialog
import app.theme.appColors
import app.theme.themes as appThemes
import kotlinx.coroutines.launch
import java.time.ZoneId
import java.time.ZonedDateTime

@JvmField
val dataAttributions: List<Pair<String, String>> = listOf(
    "Forest Net Audio Stream" to "Dana Whitfield",
    "Aircraft Data (ADS-B)" to "Landmark 717 Receiver Network",
    "Live Cameras + Timelapses" to "ALERTCalifornia / UC San Diego",
    "Lightning Strikes" to "NOAA Geostationary Lightning Mapper (GLM)",
    "National Forest System Trails" to "Trans_Trail_NFS_Publish",
    "National Forest System Roads" to "Trans_RoadCore_FS",
    "Recreation Site Public Information" to "Rec_Infra_RecSite",
    "California State Highway Postmiles" to "Caltrans Postmiles (Tenth)",
    "Aircraft Photos" to "Planespotters.net, © each photo's photographer",
)

/**
 * Shows one of two views: the main list of sections with a category bar above it, or a single sub
 * page with a back header. It also shows any dialogs driven by the states declared here. The four
 * callbacks are only handed down to StreamSettings, which decides when they fire.
 */
@Composable
fun StreamsScreen(
    audioState: AudioUiState,
    onStreamEnabledChange: (String, Boolean) -> Unit,
    onKeep: (String) -> Unit,
    onAutoManageChange: (Boolean) -> Unit
) {
    // Each collectAsState call subscribes to a store's flow, so the screen recomposes when
    // settings, sign-in status or info change.
    val settings = SettingsStore.settings.collectAsState()
    // Resources (unit locations) are there for a signed-in agency account.
    val status = AgencyAuth.loggedInState.collectAsState()
    val info = InfoStore.state.collectAsState()
    val context = LocalContext.current

    // Shared by the launcher callbacks, GeneralSettings and the message dialog button, which is
    // how a picked-file result travels between them; plain remember means it does not survive
    // activity recreation.
    val resultState = remember { mutableStateOf<Any?>(null) }
    // Non-null text opens the message AlertDialog below; dismissing that dialog sets this back to
    // null.
    val messageState = remember { mutableStateOf<String?>(null) }
    // True while the confirmation AlertDialog is shown; AboutSettings and both dialog buttons
    // receive this same state.
    val confirmDialogVisible = remember { mutableStateOf(false) }
    // Scope tied to this composable, used to run animated scrolls from click handlers, which
    // cannot suspend themselves.
    val scope = rememberCoroutineScope()

    // Opens the system create-document picker for a new JSON file; the chosen Uri, or null if the
    // user cancels, goes to onPermissionResult.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        onPermissionResult(context, uri, resultState)
    }
    // Opens the system picker for an existing document; its Uri, or null on cancel, goes to
    // onDocumentResult along with messageState and resultState.
    val documentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        onDocumentResult(context, uri, messageState, resultState)
    }

    // null shows the main settings list, otherwise the key of an open sub page
    val subPage = rememberSaveable { mutableStateOf<String?>(null) }
    // Enabled only while a sub page is open, so back closes the sub page first and otherwise
    // passes through to outer handlers.
    BackHandler(enabled = subPage.value != null) {
        subPage.value = null
    }
    val scrollState = rememberScrollState()
    // Keying on the page name gives each sub page a fresh scroll state starting at the top, while
    // scrollState keeps the main list's position across visits to a sub page.
    val subPageScrollState = key(subPage.value) {
        rememberScrollState()
    }

    // vertical offsets of the sections, used to scroll to them
    val sectionOffsets = remember { mutableStateMapOf<String, Int>() }
    // Holds the stream whose details dialog is open; StreamSettings gets this state to set it, and
    // the dialog at the end clears it.
    val streamDetails = remember { mutableStateOf<StreamDetails?>(null) }

    // aboutInfo is passed to the About section, and showAbout drives the scroll-to-About effect
    // below.
    val aboutInfo = SettingsEvents.aboutInfo.collectAsState()
    val showAbout = SettingsEvents.showAbout.collectAsState()
    // Null until the About section reports its position, so the effect waits for the first layout
    // instead of scrolling to a wrong place.
    val aboutOffset = sectionOffsets["about"]
    // Keyed on both values: it reruns when the flag turns on and again once the offset appears or
    // changes, and it scrolls only when both are ready.
    LaunchedEffect(showAbout.value, aboutOffset) {
        if (showAbout.value && aboutOffset != null) {
            scrollState.animateScrollTo(aboutOffset)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The category bar appears only on the main list, since the recorded offsets belong to
        // that list's scroll state.
        if (subPage.value == null) {
            CategoryRow { sectionKey ->
                scope.launch {
                    // A key with no recorded offset falls back to 0, the top of the list; for
                    // example, pressing Audio before that section is laid out just scrolls to the
                    // top.
                    scrollState.animateScrollTo(sectionOffsets[sectionKey] ?: 0)
                }
            }
        }

        // weight(1f) gives this column the height left under the category bar, which
        // verticalScroll needs as a bounded viewport. The scroll state is swapped so the main list
        // and sub pages scroll independently.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(if (subPage.value != null) subPageScrollState else scrollState)
                .padding(horizontal = 16.dp)
                .padding(bottom = 48.dp)
        ) {
            val page = subPage.value
            if (page == null) {
                // positionInParent is measured inside this scrolled column, so each y is the
                // distance from the list's top and can be passed straight to animateScrollTo.
                SettingsSection(
                    "General",
                    Modifier.onGloballyPositioned { sectionOffsets["general"] = it.positionInParent().y.toInt() }
                ) {
                    GeneralSettings(status, settings, permissionLauncher, documentLauncher, resultState)
                }
                SettingsSection(
                    "Streams",
                    Modifier.onGloballyPositioned { sectionOffsets["streams"] = it.positionInParent().y.toInt() }
                ) {
                    StreamSettings(onAutoManageChange, audioState, settings, onStreamEnabledChange, onKeep, streamDetails)
                }
                SettingsSection(
                    "Audio",
                    Modifier.onGloballyPositioned { sectionOffsets["audio"] = it.positionInParent().y.toInt() }
                ) {
                    AudioSettings(settings)
                }
                // A Box is used here only to capture the Agency Access offset, since that section
                // is not placed inside a SettingsSection.
                Box(
                    modifier = Modifier.onGloballyPositioned { sectionOffsets["agency"] = it.positionInParent().y.toInt() }
                ) {
                    AgencyAccessSection()
                }
                // Maps, Data Attribution and Terms of Use record no offset, so no category button
                // can target them.
                SettingsSection("Maps") {
                    // MapsSettings gets the sub page state, which is how a sub page such as
                    // offline-maps is opened.
                    MapsSettings(subPage)
                }
                SettingsSection(
                    "About",
                    Modifier.onGloballyPositioned { sectionOffsets["about"] = it.positionInParent().y.toInt() }
                ) {
                    AboutSettings(context, aboutInfo, confirmDialogVisible, info)
                }
                SettingsSection("Data Attribution") {
                    dataAttributions.forEach { (name, source) ->
                        Text(
                            text = name,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        Text(
                            text = source,
                            color = appColors().textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                SettingsSection("Terms of Use Agreement") {
                    TermsOfUseContent()
                }
            } else {
                // Back header shown on every sub page; its action matches the system back handler
                // above.
                SettingsHeader("Settings") {
                    subPage.value = null
                }
                // offline-maps is the only page key with content here; any other key shows just
                // the header.
                if (page == "offline-maps") {
                    OfflineMapsScreen()
                }
            }
        }
    }

    // The dialogs sit after the Column so they draw over the screen whichever page is showing.
    val details = streamDetails.value
    if (details != null) {
        StreamDetailsDialog(details) {
            streamDetails.value = null
        }
    }

    val message = messageState.value
    if (message != null) {
        // Message dialog; a tap outside or a back press clears messageState and closes it.
        AlertDialog(
            onDismissRequest = { messageState.value = null },
            confirmButton = { MessageDialogConfirm(message, resultState, messageState) },
            dismissButton = { MessageDismissButton(messageState) },
            text = { MessageDialogText() },
            containerColor = appColors().surface
        )
    }

    if (confirmDialogVisible.value) {
        AlertDialog(
            onDismissRequest = { confirmDialogVisible.value = false },
            confirmButton = { ConfirmDialogButton(scope, confirmDialogVisible) },
            dismissButton = { ConfirmDismissButton(confirmDialogVisible) },
            text = { ConfirmDialogText() },
            containerColor = appColors().surface
        )
    }
}

/**
 * Draws a 60 by 18 dp sparkline with one vertical 2 px bar per hour, each scaled against the
 * largest value in the list.
 */
@Composable
fun HourlyChart(
    hourly: List<Int>,
    color: Color
) {
    Canvas(
        modifier = Modifier
            .width(60.dp)
            .height(18.dp)
    ) {
        // An empty list, or one whose counts are all zero or below, draws nothing; this also
        // avoids dividing by a zero peak.
        val peak = hourly.maxOrNull() ?: 0
        if (peak <= 0) return@Canvas
        // x spreads hours over 24 fixed slots rather than the list size, so a list cut short at
        // the current hour leaves the later slots empty on the right.
        hourly.forEachIndexed { hour, count ->
            val x = barStartX(1f, 24, hour, this)
            // Each bar runs from the bottom edge up to a height proportional to count / peak; the
            // peak hour stops 1 px below the top.
            drawLine(
                color = color,
                start = Offset(x, size.height),
                end = Offset(x, barEndX(1f, peak, count, this)),
                strokeWidth = 2f
            )
        }
    }
}

/**
 * Maps slot index out of total to an x coordinate, keeping padding pixels free on both sides.
 * Example: width 50 px, padding 1, total 24, index 12 gives 48 * 0.5 + 1 = 25, the middle.
 */
fun barStartX(
    padding: Float,
    total: Int,
    index: Int,
    chartScope: DrawScope
): Float {
    return (chartScope.size.width - 2 * padding) * (index.toFloat() / total) + padding
}

/**
 * Returns a y coordinate, with index used as a count and total as the peak. The result lies
 * between height - padding (count 0) and padding (count equals peak). Example: height 20 px,
 * padding 1, peak 10, count 5 gives 20 - 1 - 18 * 0.5 = 10.
 */
fun barEndX(
    padding: Float,
    total: Int,
    index: Int,
    chartScope: DrawScope
): Float {
    return chartScope.size.height - padding - (chartScope.size.height - 2 * padding) * (index.toFloat() / total)
}

/**
 * Theme picker: a header row showing the current theme's label, then one round swatch per entry in
 * appThemes; tapping a swatch calls selectTheme with its id.
 */
@Composable
fun ThemeSelector(
    selectedId: String,
    enabled: Boolean
) {
    // An unknown selectedId falls back to the first theme, so the header and the ring still mark
    // something.
    val selected = appThemes.firstOrNull { themesX ->
        themesX.id == selectedId
    } ?: appThemes[0]

    // When disabled, the whole picker fades to 40% opacity and clicks are turned off; the swatches
    // still render.
    Column(
        modifier = Modifier
            .padding(vertical = 6.dp)
            .alpha(if (enabled) 1.0f else 0.4f)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Theme",
                modifier = Modifier.weight(1.0f),
                style = MaterialTheme.typography.bodyMedium
            )

            val title = selected.label

            Text(
                text = title,
                color = appColors().textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            appThemes.forEach { theme ->
                val isSelected = theme.id == selected.id
                // Modifier order matters: the border is drawn on the outer 36 dp circle, then 5 dp
                // padding and a second clip leave a smaller filled circle with a gap inside the
                // ring. The fill colour follows whether the current palette is dark.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .border(2.dp, if (isSelected) appColors().accent else Color.Transparent, CircleShape)
                        .clickable(enabled = enabled, role = Role.RadioButton) {
                            selectTheme(theme.id)
                        }
                        .semantics {
                            // Gives each colour-only swatch a spoken name; selected, together with
                            // the RadioButton role, tells accessibility services which swatch is
                            // current.
                            contentDescription = theme.label
                            this.selected = isSelected
                        }
                        .padding(5.dp)
                        .clip(CircleShape)
                        .background(if (appColors().isDark) theme.darkSwatch else theme.lightSwatch)
                )
            }
        }
    }
}

/**
 * Shows a line summarising a channel's activity today, an optional hourly sparkline and an "Active
 * this hour" note. With a positive total the row is tappable and passes the activity and the
 * chosen colour to onPick.
 */
@Composable
fun ActivityCard(
    nowTodayLabel: String?,
    activity: ChannelActivity?,
    onPick: (ChannelActivity, Color) -> Unit
) {
    // A non-blank label becomes "label · ", while null or blank gives an empty string so no stray
    // separator appears.
    val clean = nowTodayLabel
        ?.takeIf { text ->
            text.isNotBlank()
        }
        ?.let { text ->
            "$text · "
        } ?: ""

    // Null activity means the data has not arrived yet, so only the prefix and a loading text are
    // shown.
    if (activity == null) {
        Text(
            text = clean + "Activity loading…",
            color = appColors().textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        return
    }

    // Sums every hourly count in the list, not just the hours up to now that the chart shows.
    val total = activity.hourly.sumOf { value ->
        value.toInt()
    }

    // Thresholds are strict: 101 or more is Very Busy, 41 to 100 is Busy, 1 to 40 is Mild, and 0
    // or less is No Activity with no colour. Example: a total of 100 gives Busy Today.
    val activityText = when {
        total > 100 -> {
            "Very Busy Today" to Color(0xFFD92D20)
        }

        total > 40 -> {
            "Busy Today" to Color(0xFFB08800)
        }

        total > 0 -> {
            "Mild Activity Today" to Color(0xFF2F9E44)
        }

        else -> {
            "No Activity Today" to null
        }
    }

    // The count is appended only when positive, as in "Busy Today (41)"; a zero total shows just
    // "No Activity Today".
    val label = activityText.first + if (total > 0) {
        " ($total)"
    } else {
        ""
    }

    val labelColor = activityText.second

    // the monochrome theme ignores the activity level colours
    val statusColor = if (appColors().monochrome) {
        appColors().textSecondary
    } else {
        // No Activity has a null colour and falls back to the secondary text colour.
        labelColor ?: appColors().textSecondary
    }

    var rowModifier: Modifier = Modifier
    // Only days with activity become clickable; otherwise the row keeps the plain Modifier and
    // exposes no button semantics.
    if (total > 0) {
        rowModifier = Modifier
            .clickable(role = Role.Button) {
                onPick(activity, statusColor)
            }
            .semantics {
                role = Role.Button
            }
    }

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Two spans in one Text keep the prefix and status together while colouring only the
        // status.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = appColors().textSecondary)) {
                    append(clean)
                }
                withStyle(SpanStyle(color = statusColor)) {
                    append(label)
                }
            },
            style = MaterialTheme.typography.bodySmall
        )

        // Example: at 14:30 in America/Los_Angeles, take(15) keeps hours 0 to 14. The zone is
        // fixed rather than the device's, and a shorter list is kept whole.
        if (total > 0) {
            // only the hours up to the current hour in the local time zone
            HourlyChart(
                hourly = activity.hourly.take(ZonedDateTime.now(ZoneId.of("America/Los_Angeles")).hour + 1),
                color = statusColor
            )
        }
    }

    // This check is separate from the total, so the note can appear even under "No Activity
    // Today".
    if (activity.activeThisHour) {
        Text(
            text = "Active this hour",
            color = appColors().textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Bar of four equal-width buttons that jump to sections; onPick receives the section key, which
 * must match the keys StreamsScreen records offsets under.
 */
@Composable
fun CategoryRow(
    onPick: (String) -> Unit
) {
    val colors = appColors()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface)
    ) {
        // IntrinsicSize.Min gives the row its tallest button's height, which fillMaxHeight then
        // gives every button; without it the buttons would fill the whole screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            listOf(
                "general" to "General",
                "streams" to "Streams",
                "audio" to "Audio",
                "agency" to "Agency Access"
            ).forEach { (sectionKey, sectionLabel) ->
                val isStreams = sectionKey == "streams"
                // weight(1f) splits the width equally, and heightIn keeps every button at least 32
                // dp tall even for short labels.
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxHeight()
                        .heightIn(min = 32.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, colors.outline, RoundedCornerShape(6.dp))
                        .clickable(role = Role.Button) {
                            onPick(sectionKey)
                        }
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = sectionLabel,
                        color = colors.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // A 1 dp divider separates the bar from the scrolling list below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.divider)
        )
    }
}

/**
 * Settings row with a text button that opens a dropdown of (value, label) pairs; picking one
 * closes the menu and reports the value through onSelect.
 */
@Composable
fun IncidentSection(
    title: String,
    items: List<Pair<String, String>>,
    selectedValue: String,
    summary: String,
    onSelect: (String) -> Unit
) {
    // Open state of the menu, local to this row and reset if the row leaves composition.
    val expanded = remember {
        mutableStateOf(false)
    }

    SettingsRow(title, summary) {
        Box {
            TextButton(onClick = { expanded.value = true }) {
                // Shows the label paired with selectedValue, or the raw value when no pair
                // matches.
                Text(
                    text = items.firstOrNull { it.first == selectedValue }?.second ?: selectedValue
                )
            }

            // The menu anchors to the surrounding Box; an outside tap or back press only closes
            // it, without selecting.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                // The menu is hidden before onSelect runs, so it stays closed whatever state the
                // callback changes.
                items.forEach { (value, label) ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = label
                            )
                        },
                        onClick = {
                            expanded.value = false
                            onSelect(value)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Full-width clickable row with an 18 dp icon and a label in the primary text colour.
 */
@Composable
fun IconActionRow(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description; the Text beside it supplies the row's spoken label.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = appColors().textPrimary
        )

        Text(
            text = text,
            color = appColors().textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Asks the system to open url with an ACTION_VIEW intent, so any app that handles that URI can
 * take it.
 */
fun openUrl(context: Context, url: String) {
    // runCatching drops any exception, such as when no installed app can handle the URI, so the
    // call does nothing and the caller gets no signal.
    runCatching {
        context.startActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(url)
            )
        )
    }
}
