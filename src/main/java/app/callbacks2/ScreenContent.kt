/*
 * Draws one of nine Compose UI bodies, picked by kind, whenever the object is invoked with an
 * optional modifier or item, a composer and a Number of change flags. The five Any? fields hold
 * that body's inputs, and their types differ per kind, so a caller must pair each kind with the
 * types its branch casts to, or a ClassCastException is thrown at render time. Each body first
 * tests the change flags together with composer.D(), and if that test passes it calls only
 * composer.R(). Otherwise it builds its click callbacks, reusing the object read from composer.M()
 * until an input check reports a change, and hands them to shared row, dialog and list components.
 * The two secondary constructors only reorder arguments into the primary field order (data, owner,
 * extra, state, kind).
 */
package app.callbacks2

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import M.k
import M.l
import P.D
import P.M
import P.O
import P.P_3
import P.R
import P.X
import P.b0
import P.g
import P.h0
import P.i
import P.k0
import P.l
import P.m
import P.n
import P.q
import app.actions.ClickAction
import app.audio.ui.AudioUiState as ChannelsState
import app.callbacks2.NavigationAction as NavControllerAction
import app.callbacks2.SelectionHandler as ViewModelAction
import app.callbacks2.StateResetAction as StateAction
import app.channels.ChannelGroup
import app.channels.ChannelOption
import app.components.MenuItemText
import app.incident.ui.SettingsComponents
import app.dialogs.Dialogs
import app.icons.AppIcons
import app.incident.DetailSingletons
import app.incident.HeaderAction
import app.incident.IncidentSections
import app.incident.ResourceComparator
import app.incident.ResourceDialogs
import app.incident.ui2.ContentLambda as RowLambda
import app.incident.ui2.IncidentRecordingsState as RecordingsState
import app.incidentlist.IncidentLists
import app.incidents.IncidentUiState as IncidentListState
import app.map.MapOverlayState
import app.model.AudioStream
import app.model.Incident
import app.model.IncidentUnit as IncidentResource
import app.model.Recording
import app.model.StreamOption
import app.notifications.NotificationClass
import app.notifications.NotificationSettings
import app.overlay.MapPanels
import app.rows.AboutSingletons
import app.rows.RowComponents
import app.rows.SimpleAction
import app.scanner.ChannelAction
import app.scanner.ScrollAction
import app.selection.SelectionAction
import app.settings.ContextAction
import app.settings.SettingsTexts
import app.settings.StateToggle
import app.theme.AppColors
import app.theme.AppThemes as AppTheme
import app.units.UnitLiveLookup as EtaInfo
import app.update.AvailableUpdate
import app.incidents.IncidentsViewModel
import java.time.Instant
import java.util.Locale

/**
 * Compiled composable content for several screens; [kind] selects which one runs.
 */
class ScreenContent(
    @JvmField val data: Any?,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Moves context into data and keeps owner and extra in place, so with kind 8
     * renderAboutSection gets its Context from data and its version-dialog flag from state.
     */
    constructor(context: Context, state: P.X_2<Any?>, owner: Any?, extra: Any?, kind: Int) :
        this(context, owner, extra, state, kind)

    /**
     * Fixes kind to 5 and places group, context and colors where branch 5 reads them: data as
     * ChannelGroup, owner as Context, extra as AppColors, and state as the holder passed to each
     * SelectionAction.
     */
    constructor(group: ChannelGroup, context: Context, state: P.X_2<Any?>, colors: AppColors) :
        this(group, context, colors, state, 5)

    /**
     * Body for kind 8: a title, a description, four link rows, a version row with an optional
     * dialog, and an optional update download row. It reads data as Context, state as the flag
     * that shows the version dialog, owner as the holder given to the dialog's dismiss action, and
     * extra as a holder of a nullable AvailableUpdate; p1 is never read.
     */
    private fun renderAboutSection(p1: Any?, p2: Any?, p3: Any?): Unit {
        val composer = p2 as P.p_2
        val changed = (p3 as Number).toInt()
        // Mask 0x11 keeps bits 0 and 4, so the test passes only when bit 4 is set and bit 0 is
        // clear. For example changed = 16 gives 16 and can reach composer.R(), while changed = 17
        // gives 17 and always renders.
        if ((changed and 0x11) == 16 && composer.D()) {
            composer.R()
        } else {
            val titleColor = AppTheme.colors(composer).accent
            val typography = M.U1_2.a
            val titleStyle = (composer.l(typography) as M.T1_2).k
            val semiBold = O0.k.p
            val baseModifier = b0.n_2.a
            val spacing = 8f
            // Spacing goes in the second of the four float slots and the others are 0, so only
            // that one side of the title gets the 8f gap.
            M.u1_2.b("Angeles Intel", androidx.compose.foundation.layout.a_2.l(baseModifier, 0.0f, spacing, 0.0f, 0.0f, 13), titleColor, 0L, semiBold,
                    null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196662, 0, 65496)
            val bodyStyle = (composer.l(typography) as M.T1_2).l
            M.u1_2.b("A forever-free, ad-free incident tracker and radio monitor for Angeles National Forest. Presented by Field Notes, a not-for-profit documentary series covering Angeles National Forest\n\nThis app was created in the interest of public safety, providing open access to incident data and live radio communications for civilians and fire personnel alike. The radio scanning station is located in North Hollywood and gets good coverage of the south side of the forest, but results vary and we are looking to rehome the system soon",
                    null, AppTheme.colors(composer).muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 65530)
            val contactStyle = (composer.l(typography) as M.T1_2).l
            val contactColor = AppTheme.colors(composer).muted
            M.u1_2.b("Finally, don't hesitate to get in touch for any reason:",
                    androidx.compose.foundation.layout.a_2.l(baseModifier, 0.0f, spacing, 0.0f, 0.0f, 13), contactColor, 0L, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, contactStyle, composer, 54, 0, 65528)
            z.b_2.b(composer, androidx.compose.foundation.layout.d_2.g(baseModifier, 6f))
            val websiteIcon = AppIcons.websiteIcon
            composer.X(-1098407879)
            val context = this.data as Context
            val websiteContextChanged = composer.i(context)
            // The click object is rebuilt only when composer.i(context) returns true or the stored
            // value is identical to the P.l_2.a marker. Otherwise the earlier ContextAction is
            // reused, which gives one object per context. The same pattern repeats for the next
            // three link rows.
            var websiteClick = composer.M()
            val empty = P.l_2.a
            if (websiteContextChanged || websiteClick === empty) {
                // The four link rows share this context and differ only in the trailing integer
                // given to ContextAction: 2, 3, 4 and 5 in that order.
                websiteClick = ContextAction(context, 2)
                composer.h0(websiteClick)
            }
            composer.q(false)
            RowComponents.LinkRow(websiteIcon, "fieldnotes.example", websiteClick as () -> Unit, composer, 48)
            val statusIcon = AppIcons.statusIcon
            composer.X(-1098404715)
            val statusContextChanged = composer.i(context)
            var statusClick = composer.M()
            if (statusContextChanged || statusClick === empty) {
                statusClick = ContextAction(context, 3)
                composer.h0(statusClick)
            }
            composer.q(false)
            RowComponents.LinkRow(statusIcon, "System Status", statusClick as () -> Unit, composer, 48)
            val roadmapIcon = AppIcons.roadmapIcon
            composer.X(-1098400760)
            val roadmapContextChanged = composer.i(context)
            var roadmapClick = composer.M()
            if (roadmapContextChanged || roadmapClick === empty) {
                roadmapClick = ContextAction(context, 4)
                composer.h0(roadmapClick)
            }
            composer.q(false)
            RowComponents.LinkRow(roadmapIcon, "Project Roadmap", roadmapClick as () -> Unit, composer, 48)
            val mailIcon = AppIcons.mailIcon
            composer.X(-1098396067)
            val mailContextChanged = composer.i(context)
            var mailClick = composer.M()
            if (mailContextChanged || mailClick === empty) {
                mailClick = ContextAction(context, 5)
                composer.h0(mailClick)
            }
            composer.q(false)
            RowComponents.LinkRow(mailIcon, "contact@fieldnotes.example", mailClick as () -> Unit, composer, 48)
            // This block has no input check, so SimpleAction(12) is built only the first time,
            // when the marker is read back, and is reused from then on.
            composer.X(-1098387788)
            var versionClick = composer.M()
            if (versionClick === empty) {
                versionClick = SimpleAction(12)
                composer.h0(versionClick)
            }
            composer.q(false)
            SettingsComponents.ValueRow("Version", null,
                    androidx.compose.foundation.a_2.d(baseModifier, null, null, false, null, versionClick as () -> Unit, 28),
                    AboutSingletons.versionValue, composer, 3078, 2)
            composer.X(-1098377233)
            // The version dialog is composed only while the state holder's value is true. Its
            // dismiss action wraps owner, not state, so the two holders must be the ones the
            // caller wired together.
            if ((this.state as P.X_2<Any?>).value as Boolean) {
                composer.X(-1098375963)
                var dismiss = composer.M()
                if (dismiss === empty) {
                    dismiss = StateToggle(owner as P.X_2<Any?>, 21)
                    composer.h0(dismiss)
                }
                composer.q(false)
                Dialogs.VersionDialog(dismiss as () -> Unit, composer, 6)
            }
            composer.q(false)
            // A null update ends the section here, so neither the download row nor the release
            // notes appear.
            val update = (extra as P.X_2<Any?>).value as AvailableUpdate?
            if (update != null) {
                val downloadIcon = AppIcons.downloadIcon
                val release = update.release
                val downloadLabel = "Download version " + release.versionName
                composer.X(-1167352910)
                // With or instead of ||, both composer.i(context) and composer.g(update) run on
                // every pass. Using || would skip the update check whenever the context check is
                // true. A change in either input rebuilds the ClickAction.
                val updateChanged = composer.i(context) or composer.g(update)
                var downloadClick = composer.M()
                if (updateChanged || downloadClick === empty) {
                    downloadClick = ClickAction(context, update, 20)
                    composer.h0(downloadClick)
                }
                composer.q(false)
                RowComponents.LinkRow(downloadIcon, downloadLabel, downloadClick as () -> Unit, composer, 0)
                // Notes are shown only when they are non-null and not blank. For example, null or
                // "   " leaves shownNotes null and no text is drawn, while "Bug fixes" is drawn
                // with 28f in the first padding slot.
                val notes = release.notes
                var shownNotes: String? = null
                if (notes != null && !notes.isBlank()) {
                    shownNotes = notes
                }
                composer.X(-1098368111)
                if (shownNotes != null) {
                    val notesStyle = (composer.l(typography) as M.T1_2).l
                    val notesColor = AppTheme.colors(composer).muted
                    M.u1_2.b(shownNotes, androidx.compose.foundation.layout.a_2.l(baseModifier, 28f, 0.0f, 0.0f, 0.0f, 14), notesColor, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, notesStyle, composer, 48, 0, 65528)
                }
                composer.q(false)
            }
        }
        return Unit
    }

    /**
     * For kinds 0 and the default branch p1 is a modifier checked with composer.g; other kinds
     * ignore p1. In every kind p2 must be the composer and p3 a Number of change flags.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        val baseModifier = b0.n_2.a
        // Shared by every branch below: a value read from composer.M() that is identical to this
        // marker means nothing has been stored yet, so the callback is built and passed to
        // composer.h0.
        val empty = P.l_2.a
        when (this.kind) {
            0 -> {
                val itemModifier = p1 as b0.q_2
                val composer = p2 as P.p_2
                var changed = (p3 as Number).toInt()
                // When bits 1–2 are both clear, bit 2 is set if composer.g(itemModifier) returns
                // true and bit 1 otherwise. For example, 16 becomes 20 or 18.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(itemModifier)) 4 else 2)
                }
                // Mask 0x13 keeps bits 0, 1 and 4. Continuing the example, 18 & 0x13 = 18, so this
                // path can reach composer.R(), while 20 & 0x13 = 16, so the list is always built.
                if ((changed and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    // The same holder is read three times below, each time cast to
                    // IncidentListState.
                    val listState: P.R0_2<Any?> = state as P.X_2<Any?>
                    val selected = (listState.value as IncidentListState).getOpenIncident()
                    // When an incident is selected, the list is built from selected instead of
                    // from categorize().
                    val incidents = if (selected != null) P3.a_2.M(selected) else (listState.value as IncidentListState).categorize()
                    // This reads the same selection again, so it is null exactly when the full
                    // categorize() list is used.
                    val highlighted: Incident? = (listState.value as IncidentListState).getOpenIncident()
                    composer.X(239382660)
                    // onSelect is rebuilt only when composer.i(viewModel) reports a change or
                    // nothing is stored yet, so the list receives the same SelectionHandler object
                    // across passes.
                    val viewModel = owner as IncidentsViewModel
                    val viewModelChanged = composer.i(viewModel)
                    var onSelect = composer.M()
                    if (viewModelChanged || onSelect === empty) {
                        onSelect = ViewModelAction(viewModel, 1)
                        composer.h0(onSelect)
                    }
                    composer.q(false)
                    composer.X(239387431)
                    // extra here is cast to V2.z_2 and wrapped in NavigationAction with code 4.
                    // That object becomes the list's onBack argument.
                    val navController = extra as V2.z_2
                    val navControllerChanged = composer.i(navController)
                    var onBack = composer.M()
                    if (navControllerChanged || onBack === empty) {
                        onBack = NavControllerAction(navController, 4)
                        composer.h0(onBack)
                    }
                    composer.q(false)
                    // data must be a Set for the cast. The flag expression moves bits 1–3 of
                    // changed up to bits 13–15. For example, changed = 20 gives (20 shl 12) and
                    // 0xe000 = 0x4000, so the value passed is 0x34040.
                    IncidentLists.IncidentList(incidents, highlighted, data as Set<*>, onSelect as (Any?) -> Unit, itemModifier, false,
                            onBack as () -> Unit, null, null, composer, 0x30040 or ((changed shl 12) and 0xe000), 384)
                }
            }

            1 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(-58170393)
                    val filter = owner as d6.b_2
                    val filterChanged = composer.i(filter)
                    val scope = extra as F6.e_2
                    // All three checks are joined with or, so each runs every pass, and a change
                    // in filter, scope or lazyState rebuilds ScrollAction. lazyState is checked
                    // with composer.g while the other two use composer.i.
                    val scopeChanged = filterChanged or composer.i(scope)
                    val lazyState = state as A.G_2
                    val anyChanged = scopeChanged or composer.g(lazyState)
                    var onChipClick = composer.M()
                    if (anyChanged || onChipClick === empty) {
                        onChipClick = ScrollAction(filter, scope, lazyState, 1)
                        composer.h0(onChipClick)
                    }
                    composer.q(false)
                    // data must be a Map. The chips get the single ScrollAction as their click
                    // handler.
                    IncidentSections.FilterChips(data as Map<*, *>, onChipClick as (Any?) -> Unit, composer, 0)
                }
            }

            2 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Opens a column block: composer.b0(), then m(constructor) when composer.O is
                    // true or k0() otherwise, then three P.d_2.W calls for policy, locals and
                    // modifier. keyHash goes to a2.v_2.t only when O is true or M() differs from
                    // it. The branch ends this block with composer.q(true).
                    val columnModifier = androidx.compose.foundation.layout.a_2.j(baseModifier, 16f, 0.0f, 2)
                    val columnPolicy = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                    val keyHash = composer.P_3
                    val locals = composer.n()
                    val materialized = b0.a_2.c(composer, columnModifier)
                    val constructor = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, columnPolicy, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setKeyHash = A0.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    // The count comes from data, not from the recordings in owner. For example,
                    // three items in data show "Recordings (3)".
                    SettingsComponents.SectionHeader("Recordings (" + (data as List<*>).size + ")", null, null, composer, 0, 6)
                    val recordingsState = owner as RecordingsState
                    val streamNames = recordingsState.channelIds
                    // extra is the known stream list, and its order sets each recording name's
                    // rank below. The key tried is channelMatch first, then shortName, then
                    // displayName.
                    val streams = extra as List<AudioStream>
                    // Each recorded stream is ranked by the first known stream whose key it contains
                    val ranked = streamNames.map { name ->
                        val index = streams.indexOfFirst { stream ->
                            val key = (stream.channelMatch ?: stream.shortName ?: stream.displayName).lowercase(Locale.ROOT)
                            // A blank key is rejected because every string contains the empty
                            // string, so "" would match every name. With ?:, a non-null but blank
                            // channelMatch is still chosen and then rejected; it does not fall
                            // through to shortName. Both sides are lowercased with Locale.ROOT, so
                            // the match ignores case.
                            !key.isBlank() && name.lowercase(Locale.ROOT).contains(key, false)
                        }
                        if (index >= 0) {
                            // Worked case: streams [channelMatch "east", shortName "west"] and
                            // name "West-2" give rank 1 with that stream's short-or-display name
                            // as the label. An unmatched name such as "misc" gets Int.MAX_VALUE
                            // and its own text as the label.
                            Pair(index, StreamOption(name, streams[index].getShortNameOrDisplayName()))
                        } else {
                            Pair(Int.MAX_VALUE, StreamOption(name, name))
                        }
                    }
                    // sortedBy is stable, so names with the same rank keep their channelIds order,
                    // and all unmatched names (rank Int.MAX_VALUE) go last.
                    val sorted = ranked.sortedBy { it.first }
                    val options = sorted.map { it.second }
                    composer.X(1913668243)
                    // With zero or one option no picker is shown. Here state is the selection
                    // callback, not a value holder.
                    if (options.size > 1) {
                        val selectedStream = recordingsState.channelFilter
                        // The stored selection is passed only while it is still among
                        // channelIds. A selection no longer present is passed as null.
                        IncidentSections.StreamPicker(options,
                                if (selectedStream != null && recordingsState.channelIds.contains(selectedStream)) selectedStream else null,
                                state as (Any?) -> Unit, composer, 0)
                    }
                    composer.q(false)
                    composer.X(1913672120)
                    val recordings = recordingsState.list
                    // The notice appears when at least one recording has a non-blank transcript.
                    // An empty list makes any() false, so no notice is shown.
                    if (recordings.any { recording ->
                            val transcript = (recording as Recording).transcript
                            transcript != null && !transcript.isBlank()
                        }) {
                        val noticeModifier = androidx.compose.foundation.layout.a_2.j(baseModifier, 0.0f, 6f, 1)
                        val noticeColor = AppTheme.noticeColor
                        SettingsComponents.NoticeCard(noticeModifier, noticeColor, i0.v_2(noticeColor), null, DetailSingletons.transcriptNotice,
                                composer, 25014, 8)
                    }
                    composer.q(false)
                    composer.q(true)
                }
            }

            3 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val colors = AppTheme.colors(composer)
                    val columnModifier = androidx.compose.foundation.layout.a_2.j(baseModifier, 16f, 0.0f, 2)
                    val columnPolicy = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                    val keyHash = composer.P_3
                    val locals = composer.n()
                    val materialized = b0.a_2.c(composer, columnModifier)
                    val constructor = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, columnPolicy, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setKeyHash = A0.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    composer.X(736249985)
                    composer.X(-1500271823)
                    // The dialog flag is created from P.d_2.O(false, P.Q_2.q) only the first time,
                    // when the marker is read back. Later passes reuse the same object, so its
                    // value persists between passes and starts as false.
                    var dialogValue = composer.M()
                    if (dialogValue === empty) {
                        dialogValue = P.d_2.O(false, P.Q_2.q)
                        composer.h0(dialogValue)
                    }
                    val dialogState = dialogValue as P.X_2<Any?>
                    composer.q(false)
                    val resources = data as List<IncidentResource>
                    val isEmpty = resources.isEmpty()
                    val unitNames = owner as ArrayList<*>
                    val incident = extra as Incident
                    // The count falls back to the unit names when there are no resource objects.
                    // For example, 0 resources and ["E1", "E2"] show "Resources (2)". The header's
                    // trailing content is built from HeaderAction over the incident and this
                    // dialog flag.
                    SettingsComponents.SectionHeader("Resources (" + (if (!isEmpty) resources.size else unitNames.size) + ")", null,
                            X.b_2.b(551743036, HeaderAction(incident, dialogState, 1), composer), composer, 384, 2)
                    composer.X(-1500261775)
                    // ResourcesDialog is composed only while the flag is true. Its dismiss action
                    // is built once around the same flag with code 15.
                    if (dialogState.value as Boolean) {
                        composer.X(-1500260380)
                        var dismiss = composer.M()
                        if (dismiss === empty) {
                            dismiss = StateAction(dialogState, 15)
                            composer.h0(dismiss)
                        }
                        composer.q(false)
                        ResourceDialogs.ResourcesDialog(incident, dismiss as () -> Unit, composer, 56)
                    }
                    composer.q(false)
                    composer.X(-1500259121)
                    // With no resource objects, only the unit names are drawn, joined by ", " at
                    // size 15. For example ["E1", "E2"] becomes "E1, E2", and the ETA header and
                    // rows are skipped.
                    if (resources.isEmpty()) {
                        val joined = unitNames.joinToString(", ")
                        val fontSize = Z6.l_2.A(15)
                        val textColor = colors.text
                        M.u1_2.b(joined, androidx.compose.foundation.layout.a_2.j(baseModifier, 0.0f, 6f, 1), textColor, fontSize, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                        composer.q(false)
                        composer.q(false)
                    } else {
                        composer.q(false)
                        // Assigned resources (the ones with an ETA) come first, each group in its
                        // own order
                        val ordered = resources.filter { it.isAssigned }.sortedWith(ResourceComparator(0)) +
                                resources.filter { !it.isAssigned }.sortedWith(ResourceComparator(1))
                        // A null state means no ETA data, which selects plain ResourceRow for
                        // every entry below.
                        val eta = state as EtaInfo?
                        var onUnitClick: ((Any?) -> Unit)? = null
                        // onUnitClick stays null unless all three hold: eta is non-null, its
                        // status is a non-null callback, and at least one resource is assigned.
                        if (eta != null) {
                            val callback = eta.status as ((Any?) -> Unit)?
                            if (callback != null && resources.any { it.isAssigned }) {
                                onUnitClick = callback
                            }
                        }
                        composer.X(-1500238295)
                        // The "Unit" / ETA header row and its divider appear only when onUnitClick
                        // was set.
                        if (onUnitClick != null) {
                            val rowModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.e(baseModifier,
                                    1.0f), 0.0f, 6f, 0.0f, 2f, 5)
                            val rowPolicy = z.f0_2.b(z.j_2.a, b0.b_2.u, composer, 0)
                            val rowKeyHash = composer.P_3
                            val rowLocals = composer.n()
                            val rowMaterialized = b0.a_2.c(composer, rowModifier)
                            val rowConstructor = A0.j_2.b
                            composer.b0()
                            if (composer.O) {
                                composer.m(rowConstructor)
                            } else {
                                composer.k0()
                            }
                            P.d_2.W(composer, rowPolicy, A0.j_2.f)
                            P.d_2.W(composer, rowLocals, A0.j_2.e)
                            val rowSetKeyHash = A0.j_2.g
                            if (composer.O || composer.M() != rowKeyHash) {
                                a2.v_2.t(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                            }
                            P.d_2.W(composer, rowMaterialized, A0.j_2.d)
                            val labelSize = Z6.l_2.A(13)
                            val mutedColor = colors.muted
                            if (!(1.0f > 0.0)) {
                                throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                            }
                            M.u1_2.b("Unit",
                                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                                    mutedColor, labelSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3078, 0,
                                    131056)
                            // eta is non-null whenever this block runs, because onUnitClick is
                            // only assigned inside the eta != null check.
                            val calculatedAt = eta!!.calculatedAt
                            // A calculatedAt of zero or below yields just "ETA". A positive
                            // epoch-millisecond value appends " · calculated " followed by that
                            // instant formatted with IncidentSections.TIME_FORMAT.
                            val etaLabel = "ETA" + (if (calculatedAt > 0L)
                                " \u00b7 calculated " + IncidentSections.TIME_FORMAT.format(Instant.ofEpochMilli(calculatedAt))
                            else
                                "")
                            val etaSize = Z6.l_2.A(13)
                            M.u1_2.b(etaLabel, null, colors.muted, etaSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                    3072, 0, 131058)
                            composer.q(true)
                            SettingsComponents.RowDivider(null, 0L, composer, 0, 3)
                        }
                        composer.q(false)
                        composer.X(-1500221767)
                        // Each row is wrapped in its own group for the row type. ResourceEtaRow
                        // may receive a null onUnitClick when no assigned resource or callback
                        // exists.
                        ordered.forEachIndexed { index, resource ->
                            if (eta == null) {
                                composer.X(-1599280904)
                                IncidentSections.ResourceRow(resource, composer, 0)
                            } else {
                                composer.X(-1599280375)
                                IncidentSections.ResourceEtaRow(resource, eta, onUnitClick, composer, 0)
                            }
                            composer.q(false)
                            composer.X(-1500218092)
                            // Dividers go only between rows. For three resources they come after
                            // indexes 0 and 1, and none after the last.
                            if (index < ordered.lastIndex) {
                                SettingsComponents.RowDivider(null, 0L, composer, 0, 3)
                            }
                            composer.q(false)
                        }
                        composer.q(false)
                        composer.q(false)
                    }
                    composer.q(true)
                }
            }

            4 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(-1527808117)
                    // One row per NotificationClass entry, in declaration order.
                    val classes = NotificationClass.entries
                    classes.forEachIndexed { index, notificationClass ->
                        val rowBase = b0.n_2.a
                        val fillWidth = androidx.compose.foundation.layout.d_2.e(rowBase, 1.0f)
                        composer.X(-63723142)
                        val classChanged = composer.g(notificationClass)
                        var onClick = composer.M()
                        // Only notificationClass is checked here, so the ClickAction built from it
                        // and state is kept until the class value reported by composer.g changes.
                        if (classChanged || onClick === empty) {
                            onClick = ClickAction(notificationClass, state as P.X_2<Any?>, 16)
                            composer.h0(onClick)
                        }
                        composer.q(false)
                        // The whole full-width row is made clickable before the 12f padding is
                        // applied, so padded space also responds to taps.
                        val rowModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.e(fillWidth,
                                false, null, null, onClick as () -> Unit, 7), 0.0f, 12f, 1)
                        val centerVertically = b0.b_2.v
                        val rowPolicy = z.f0_2.b(z.j_2.a, centerVertically, composer, 48)
                        val keyHash = composer.P_3
                        val locals = composer.n()
                        val materialized = b0.a_2.c(composer, rowModifier)
                        val constructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(constructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, rowPolicy, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        val label = notificationClass.label
                        val fontSize = Z6.l_2.A(16)
                        // In this branch owner must be AppColors and extra must be
                        // NotificationSettings.
                        val colors = owner as AppColors
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                        }
                        M.u1_2.b(label, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                                colors.text, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131056)
                        // The right-hand text is the label of whatever sound the settings map to
                        // this class.
                        val soundLabel = (extra as NotificationSettings).soundFor(notificationClass).label
                        val soundSize = Z6.l_2.A(15)
                        M.u1_2.b(soundLabel, null, colors.muted, soundSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072,
                                0, 131058)
                        M.m0_2.a(AppIcons.trailingIcon, null,
                                androidx.compose.foundation.layout.d_2.l(androidx.compose.foundation.layout.a_2.l(rowBase,
                                4f, 0.0f, 0.0f, 0.0f, 14), 16f), colors.muted, composer, 432, 0)
                        composer.q(true)
                        composer.X(-1527790058)
                        // Same rule as the resource list: a divider after each class except the
                        // last.
                        if (index < classes.lastIndex) {
                            SettingsComponents.RowDivider(null, 0L, composer, 0, 3)
                        }
                        composer.q(false)
                    }
                    composer.q(false)
                    SettingsTexts.HintText("Previews play at media volume and ignore Do Not Disturb, so they tell you what a sound is rather than whether you'd hear it right now. Use Send Test Notification to check that. Each class is its own channel in Android's notification settings, where it can also be set to override Do Not Disturb",
                            composer, 6)
                    composer.X(-1527776112)
                    val context = data as Context
                    val contextChanged = composer.i(context)
                    var settingsClick = composer.M()
                    if (contextChanged || settingsClick === empty) {
                        // Code 1 is the only ContextAction code used outside the about section; it
                        // is rebuilt when the context changes.
                        settingsClick = ContextAction(context, 1)
                        composer.h0(settingsClick)
                    }
                    composer.q(false)
                    SettingsComponents.TextButtonRow("Android Notification Settings", settingsClick as () -> Unit, null, composer, 6)
                }
            }

            5 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // The field roles match the four-argument constructor: channels come from
                    // data, the Context from owner, colors from extra.
                    val channels = (data as ChannelGroup).channels
                    channels.forEachIndexed { index, item ->
                        val channel = item as ChannelOption
                        val fillWidth = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                        composer.X(-554267630)
                        val context = owner as Context
                        // Both checks run every pass because or does not short-circuit. A new
                        // context or channel rebuilds the SelectionAction built with code 6.
                        val anyChanged = composer.i(context) or composer.g(channel)
                        var onClick = composer.M()
                        if (anyChanged || onClick === empty) {
                            onClick = SelectionAction(context, channel, state as P.X_2<Any?>, 6)
                            composer.h0(onClick)
                        }
                        composer.q(false)
                        val rowModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.e(fillWidth,
                                false, null, null, onClick as () -> Unit, 7), 0.0f, 11f, 1)
                        val centerVertically = b0.b_2.v
                        // Unlike the other rows, this one spaces its children 10f apart.
                        val rowPolicy = z.f0_2.b(z.j_2.g(10f), centerVertically, composer, 54)
                        val keyHash = composer.P_3
                        val locals = composer.n()
                        val materialized = b0.a_2.c(composer, rowModifier)
                        val constructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(constructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, rowPolicy, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        val name = channel.name
                        val fontSize = Z6.l_2.A(16)
                        val colors = extra as AppColors
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                        }
                        M.u1_2.b(name, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                                colors.accent, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131056)
                        M.m0_2.a(AppIcons.rowIcon, null, androidx.compose.foundation.layout.d_2.l(baseModifier, 15f),
                                colors.muted, composer, 432, 0)
                        composer.q(true)
                        composer.X(504803013)
                        // A divider follows every channel except the last one.
                        if (index < channels.lastIndex) {
                            SettingsComponents.RowDivider(null, 0L, composer, 0, 3)
                        }
                        composer.q(false)
                    }
                }
            }

            6 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Each entry must be a Pair of two Strings, first the key and then the label,
                    // or the casts throw. An empty list draws no items.
                    for (entry in data as List<Pair<*, *>>) {
                        val key = entry.first as String
                        val label = entry.second as String
                        // current may be null, and it is passed to both MenuItemText and RowLambda
                        // so each item can be compared with the current key.
                        val current = extra as String?
                        val itemText = X.b_2.b(1766095026, MenuItemText(label, key, current, 6), composer)
                        composer.X(-1302768658)
                        val onSelect = owner as (Any?) -> Unit
                        // The click object is rebuilt when either the owner callback or this key
                        // changes. Each key gets its own SelectionAction built with code 8,
                        // wrapping the callback, the key and state.
                        val anyChanged = composer.g(onSelect) or composer.g(key)
                        var onClick = composer.M()
                        if (anyChanged || onClick === empty) {
                            onClick = SelectionAction(onSelect, key, state as P.X_2<Any?>, 8)
                            composer.h0(onClick)
                        }
                        composer.q(false)
                        M.q_2.b(itemText, onClick as () -> Unit, null, X.b_2.b(85619246, RowLambda(key, current, 8), composer), false, null, null,
                                composer, 24582)
                    }
                }
            }

            7 -> {
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(-720469155)
                    val channelsState = data as ChannelsState
                    // autoShown is a map keyed by stream url; only its keys are read here.
                    val autoAdded = channelsState.autoShown
                    val stream = owner as AudioStream
                    val key = stream.url
                    // The caption and Keep button appear only for streams whose url is in
                    // autoAdded.
                    if (autoAdded.containsKey(key)) {
                        val centerVertically = b0.b_2.v
                        val rowPolicy = z.f0_2.b(z.j_2.a, centerVertically, composer, 48)
                        val keyHash = composer.P_3
                        val locals = composer.n()
                        val materialized = b0.a_2.c(composer, baseModifier)
                        val constructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(constructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, rowPolicy, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        val captionStyle = (composer.l(M.U1_2.a) as M.T1_2).l
                        val captionColor = AppTheme.colors(composer).muted
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                        }
                        // The caption takes the remaining row width, leaving the Keep button at
                        // its natural size.
                        M.u1_2.b("Auto-added \u00b7 removed after 30 minutes of silence",
                                LayoutWeightElement(1.0f, false), captionColor, 0L, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, captionStyle, composer, 6, 0, 65528)
                        composer.X(613076861)
                        val onKeep = extra as (Any?) -> Unit
                        val anyChanged = composer.g(onKeep) or composer.g(stream)
                        var keepClick = composer.M()
                        if (anyChanged || keepClick === empty) {
                            // Keep passes onKeep together with this stream to ChannelAction (code
                            // 1). It is rebuilt when either the callback or the stream changes.
                            keepClick = ChannelAction(onKeep, stream, 1)
                            composer.h0(keepClick)
                        }
                        composer.q(false)
                        SettingsComponents.TextButtonRow("Keep", keepClick as () -> Unit, null, composer, 6)
                        composer.q(true)
                    }
                    composer.q(false)
                    // A key with no entry in activity passes null to ChannelRow.
                    val status = channelsState.activity[key]
                    composer.X(-720452513)
                    val streamChanged = composer.g(stream)
                    var onToggle = composer.M()
                    if (streamChanged || onToggle === empty) {
                        // Only the stream is checked, so the RowLambda (code 9) built with state
                        // is kept until a different stream arrives.
                        onToggle = RowLambda(stream, state as P.X_2<Any?>, 9)
                        composer.h0(onToggle)
                    }
                    composer.q(false)
                    // The row always appears, whether or not the auto-added caption above was
                    // drawn.
                    RowComponents.ChannelRow(stream.displayName, status, onToggle as (Any?, Any?) -> Unit, composer, 0)
                }
            }

            8 -> {
                // renderAboutSection returns Unit, so returning its result ends invoke the same
                // way the other branches do.
                return renderAboutSection(p1, p2, p3)
            }

            else -> {
                // Every kind outside 0–8 lands here, for example 9 or -1, and it expects p1 to be
                // a modifier.
                val boxModifier = p1 as b0.q_2
                val composer = p2 as P.p_2
                val changed = (p3 as Number).toInt()
                // This is the same flag update and 0x13 == 18 test as kind 0, written in one
                // expression. For example, changed = 0 with composer.g returning false becomes 2,
                // and 2 & 0x13 = 2, so the panel is drawn.
                if (((if ((changed and 6) == 0) changed or (if (composer.g(boxModifier)) 4 else 2) else changed) and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    val boxPolicy = z.o_2.e(b0.b_2.l, false)
                    val keyHash = composer.P_3
                    val locals = composer.n()
                    val materialized = b0.a_2.c(composer, boxModifier)
                    val constructor = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, boxPolicy, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setKeyHash = A0.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    // The panel gets the holder's current value, which must be a MapOverlayState,
                    // plus data as a list and two callbacks taken from owner and extra in that
                    // order.
                    MapPanels.OverlayPanel((state as P.X_2<Any?>).value as MapOverlayState, data as List<*>, owner as (Any?) -> Unit,
                            extra as (Any?) -> Unit, composer, 0)
                    composer.q(true)
                }
            }
        }
    }
}
