/*
 * Renders one of several screen sections from a single three-argument function object. The
 * constructor fixes `kind`, and invoke picks a branch by it after casting its second argument to
 * the composer type P.p_2 and its third to an Int of flags. The three stored fields carry that
 * branch's inputs, and each branch casts them to the types it expects, so a kind that does not
 * match its fields fails only when invoke runs. The branches cover option buttons, a nearby-camera
 * list, an about-type text, an incident row with divider, a set of toggle chips, a list/detail
 * split and a resource listing. Every completed call returns b6.z_2.a.
 */
package app.incident.ui2

import M.u1_2

import P.D
import P.M
import P.O
import P.P_3
import P.Q_2
import P.R
import P.X
import P.X_2
import P.b0
import P.g
import P.h0
import P.h0_2
import P.i
import P.k0
import P.m
import P.n
import P.q

import app.filters.FilterCallbacks as FilterActions

import androidx.compose.foundation.layout.b
import androidx.compose.runtime.MutableState

import cameras.CameraViews
import app.incident.ui.SettingsComponents as Components
import app.settings.FeedFilters as IncidentFilters
import format.CountFormat
import listing.ListingViews
import model.FilterOption
import app.model.Incident
import app.telberix.ListScreen as IncidentCategory
import app.model.Incident as IncidentSummary
import app.incidents.IncidentUiState as IncidentsUiState
import app.incidents.IncidentUiState as IncidentSelection
import app.theme.AppColors
import app.theme.AppThemes as AppTheme

import V0.l
import b6.a
import kotlinx.coroutines.CoroutineScope
import z.a
import z.f0_2
import z.g0_2
import z.i0_2

/**
 * The receiver argument is read only by kinds 4, 5 and the fallback branch; kinds 0 to 3 ignore
 * it.
 */
class SectionLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Branch selector: 0 to 5 each have their own case, and any other value, including the 6 set
     * by the list constructor, falls to the listing branch.
     */
    val kind: Int
    /**
     * primary, secondary and extra have no fixed type, and their meaning is set per kind; for kind
     * 3, for example, primary is the open callback, secondary the selection state and extra the
     * incident summary.
     */
    val primary: Any?
    val secondary: Any?
    val extra: Any?

    constructor(primary: Incident, secondary: AppColors, extra: String) {
        kind = 2
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * Generic form: the arguments are stored as given, and the caller's kind must match the casts
     * that invoke applies to them.
     */
    constructor(extra: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Same as the generic form, but primary is typed as a one-argument function, which is how
     * kinds 0, 1, 3 and the fallback cast it.
     */
    constructor(extra: Any?, secondary: Any?, primary: (Any?) -> Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Builds the listing branch: kind 6 matches no explicit case, so invoke goes to else, where
     * the list becomes the listing's items and extra its no-argument callback.
     */
    constructor(primary: (Any?) -> Any?, extra: () -> Any?, secondary: List<*>) {
        kind = 6
        this.primary = primary
        this.extra = extra
        this.secondary = secondary
    }

    /**
     * composerParam must be a P.p_2 and flags a Number, or the casts in every branch throw;
     * receiver is a scope or modifier only for kinds 4, 5 and the fallback.
     */
    override fun invoke(receiver: Any?, composerParam: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerParam as P.p_2
                val changed = (flags as Number).toInt()
                // Skip test: 0x11 keeps bits 0 and 4, and equality with 16 needs bit 4 set and bit
                // 0 clear. Flags 16 gives 16 and can skip if composer.D() is also true, while
                // flags 17 gives 17 and always runs the body.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // A null selectedKey selects the All button, and it selects no option unless
                    // that option's key is also null.
                    val selectedKey = extra as String?
                    val allSelected = selectedKey == null
                    val modifier = b0.n_2.a
                    composer.X(335044275)
                    // The semantics lambda from filters.l_2 is rebuilt only when composer.g
                    // reports that selectedKey changed or composer.M() returned the P.l_2.a
                    // sentinel. Otherwise the value saved earlier with composer.h0 and returned by
                    // composer.M() is reused.
                    val keyChanged = composer.g(selectedKey)
                    var allSemantics = composer.M()
                    val empty = P.l_2.a
                    if (keyChanged || allSemantics === empty) {
                        allSemantics = filters.l_2(selectedKey, 3)
                        composer.h0(allSemantics)
                    }
                    composer.q(false)
                    val allModifier = H0.k.a(modifier, false, allSemantics as (Any?) -> Any?)
                    composer.X(335040929)
                    // onSelect is the caller's selection callback; the All click wraps it through
                    // handlers.n_2 and is rebuilt only when onSelect changes.
                    val onSelect = primary as (Any?) -> Any?
                    val selectChanged = composer.g(onSelect)
                    var onAllClick = composer.M()
                    if (selectChanged || onAllClick === empty) {
                        onAllClick = handlers.n_2(onSelect, 2)
                        composer.h0(onAllClick)
                    }
                    composer.q(false)
                    Components.actionButton(
                        "All",
                        onAllClick as () -> Any?,
                        allModifier,
                        null,
                        allSelected,
                        false,
                        true,
                        composer,
                        1572870,
                        40
                    )
                    // secondary must be an ArrayList, not just any List, or this cast throws; an
                    // empty list leaves only the All button.
                    val options = secondary as ArrayList<*>
                    val size = options.size
                    var index = 0
                    // Worked case: with selectedKey "fire" and option keys "fire" and "flood", All
                    // is off, fire is on and flood is off; options that share a key are all marked
                    // on together.
                    while (index < size) {
                        val option = options[index] as FilterOption
                        index++
                        val label = option.label
                        val selected = selectedKey == option.key
                        composer.X(359837079)
                        // Kotlin's `or` on Booleans evaluates both sides, so composer.g runs for
                        // both selectedKey and option on every pass; using || would skip the
                        // second call whenever the first returned true.
                        val semanticsChanged = composer.g(selectedKey) or composer.g(option)
                        var optionSemantics = composer.M()
                        if (semanticsChanged || optionSemantics === empty) {
                            optionSemantics = handlers.i_2(selectedKey, option, 6)
                            composer.h0(optionSemantics)
                        }
                        composer.q(false)
                        val optionModifier = H0.k.a(modifier, false, optionSemantics as (Any?) -> Any?)
                        composer.X(359833285)
                        // The click handler from events.v_2 captures both onSelect and the option,
                        // so a change in either one rebuilds it.
                        val clickChanged = composer.g(onSelect) or composer.g(option)
                        var onOptionClick = composer.M()
                        if (clickChanged || onOptionClick === empty) {
                            onOptionClick = events.v_2(onSelect, option, 7)
                            composer.h0(onOptionClick)
                        }
                        composer.q(false)
                        Components.actionButton(
                            label,
                            onOptionClick as () -> Any?,
                            optionModifier,
                            null,
                            selected,
                            false,
                            true,
                            composer,
                            1572864,
                            40
                        )
                    }
                }
            }

            1 -> {
                val composer = composerParam as P.p_2
                val changed = (flags as Number).toInt()
                val unit = b6.z_2.a
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val padded = androidx.compose.foundation.layout.a_2.j(b0.n_2.a, 16f, 0f, 2)
                    val column = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                    val hash = composer.P_3
                    val locals: h0_2 = composer.n()
                    val materialized = b0.a_2.c(composer, padded)
                    val factory = A0.j_2.b
                    composer.b0()
                    // composer.O picks between composer.m with the factory and composer.k0(). The
                    // W calls that follow then apply the column policy, the locals and the padded
                    // modifier, in that order.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, column, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setHash = A0.j_2.g
                    // a2.v_2.t runs when composer.O is true or when the value from composer.M()
                    // differs from composer.P_3, so an unchanged hash is not applied again.
                    if (composer.O || composer.M() != hash) {
                        a2.v_2.t(hash, composer, hash, setHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    Components.SectionHeader("Nearby Cameras", null, null, composer, 6, 6)
                    composer.X(-526744710)
                    var minuteState = composer.M()
                    val empty = P.l_2.a
                    // The minute state is built only on the first pass, when composer.M() returns
                    // the sentinel. Long division drops the remainder, so 125,000 ms gives 2;
                    // later passes read the stored state.
                    if (minuteState === empty) {
                        // Current time in whole minutes
                        minuteState = P.d_2.O(System.currentTimeMillis() / 60000, Q_2.q)
                        composer.h0(minuteState)
                    }
                    val currentMinute = minuteState as X_2<*>
                    var tick = A0.E_2.b(-526741033, composer, false)
                    // The ticker is created once and given the same state object that `minute` is
                    // read from below, so whatever MinuteTicker stores there reaches
                    // NearbyCameraList on the next pass.
                    if (tick === empty) {
                        val ticker: suspend CoroutineScope.() -> Unit = { MinuteTicker(currentMinute as MutableState<Long>) }
                        tick = ticker
                        composer.h0(tick)
                    }
                    composer.q(false)
                    // P.d_2.f receives the constant b6.z_2.a as its key together with the ticker.
                    P.d_2.f(composer, unit, tick as Function2<*, *, *>)
                    val incident = secondary as Incident
                    // A missing coordinate becomes 0.0, so an incident without a location still
                    // passes 0.0, 0.0 to NearbyCameraList instead of failing.
                    val latitude = incident.latitude ?: 0.0
                    val longitude = incident.longitude ?: 0.0
                    val minute = (currentMinute.value as Number).toLong()
                    composer.X(-526723838)
                    val onCameraClick = primary as (Any?) -> Any?
                    val clickChanged = composer.g(onCameraClick)
                    // extra must be a List; it holds the cameras handed to NearbyCameraList.
                    val cameras = extra as List<*>
                    // The callback is checked with composer.g and the camera list with composer.i;
                    // if either reports a change, the click handler is rebuilt through
                    // handlers.i_2.
                    val anyChanged = clickChanged or composer.i(cameras)
                    var onClick = composer.M()
                    if (anyChanged || onClick === empty) {
                        onClick = handlers.i_2(onCameraClick, cameras, 7)
                        composer.h0(onClick)
                    }
                    composer.q(false)
                    CameraViews.NearbyCameraList(
                        cameras,
                        latitude,
                        longitude,
                        minute,
                        onClick as (Any?) -> Any?,
                        null,
                        false,
                        composer,
                        0,
                        96
                    )
                    composer.q(true)
                }
            }

            2 -> {
                val composer = composerParam as P.p_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val modifier = b0.n_2.a
                    val padded = androidx.compose.foundation.layout.a_2.j(modifier, 16f, 0f, 2)
                    val column = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                    val hash = composer.P_3
                    val locals: h0_2 = composer.n()
                    val materialized = b0.a_2.c(composer, padded)
                    val factory = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, column, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setHash = A0.j_2.g
                    if (composer.O || composer.M() != hash) {
                        a2.v_2.t(hash, composer, hash, setHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    // A null incident type gives the header "About this type", while type "Flood"
                    // gives "About Flood".
                    val type = (primary as Incident).type
                    Components.SectionHeader("About " + (type ?: "this type"), null, null, composer, 0, 6)
                    val fontSize = Z6.l_2.A(14)
                    val color = (secondary as AppColors).textSecondary
                    val textModifier = androidx.compose.foundation.layout.a_2.j(modifier, 0f, 6f, 1)
                    // extra must be a non-null String or this cast throws. The text uses the fixed
                    // size from Z6.l_2.A(14) and the colors' textSecondary.
                    u1_2.b(
                        extra as String,
                        textModifier,
                        color,
                        fontSize,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        3120,
                        0,
                        131056
                    )
                    composer.q(true)
                }
            }

            3 -> {
                val composer = composerParam as P.p_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val padded = androidx.compose.foundation.layout.a_2.j(b0.n_2.a, 16f, 0f, 2)
                    val column = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                    val hash = composer.P_3
                    val locals: h0_2 = composer.n()
                    val materialized = b0.a_2.c(composer, padded)
                    val factory = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, column, A0.j_2.f)
                    P.d_2.W(composer, locals, A0.j_2.e)
                    val setHash = A0.j_2.g
                    if (composer.O || composer.M() != hash) {
                        a2.v_2.t(hash, composer, hash, setHash)
                    }
                    P.d_2.W(composer, materialized, A0.j_2.d)
                    // selectedId is openUuid from the selection state held in secondary; it is
                    // compared against this row's summary below.
                    val selectedId = (secondary as IncidentSelection).openUuid
                    val summary = extra as IncidentSummary
                    // A null selectedId never equals a non-null summary.uuid, so then no row is
                    // marked selected.
                    val selected = selectedId == summary.uuid
                    composer.X(590648959)
                    val onOpen = primary as (Any?) -> Any?
                    val anyChanged = composer.g(onOpen) or composer.g(summary)
                    var onClick = composer.M()
                    if (anyChanged || onClick === P.l_2.a) {
                        onClick = events.v_2(onOpen, summary, 9)
                        composer.h0(onClick)
                    }
                    composer.q(false)
                    // Each invocation draws exactly one incident row followed by one divider.
                    IncidentViews.IncidentRow(summary, selected, onClick as () -> Any?, null, null, null, composer, 0, 56)
                    Components.RowDivider(null, 0L, composer, 0, 3)
                    composer.q(true)
                }
            }

            4 -> {
                val rowScope = receiver as z.O_2
                val composer = composerParam as P.p_2
                val changedIn = (flags as Number).toInt()
                // When bits 1 and 2 (mask 6) are both clear, they are filled with 4 if
                // composer.g(rowScope) is true and 2 otherwise. For example, flags 0 becomes 4 or
                // 2, while 18 is kept as it is because 18 and 6 is 2.
                val changed = if ((changedIn and 6) == 0) changedIn or (if (composer.g(rowScope)) 4 else 2) else changedIn
                // Mask 0x13 covers bits 0, 1 and 4, and 18 needs bits 1 and 4 set with bit 0
                // clear. So a value of 4 from the fill step never skips, and neither does 2, since
                // bit 4 is unset.
                if ((changed and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    // One weighted modifier is made here and shared by all five chips.
                    val weighted = rowScope.a(1f, true)
                    val uiState = extra as IncidentsUiState
                    val activeOnTop = uiState.activeOnTop
                    val actions = primary as FilterActions
                    Components.ToggleChip(
                        "Active Incidents on Top",
                        activeOnTop,
                        actions.onActiveOnTop as (Any?) -> Any?,
                        null,
                        weighted,
                        null,
                        composer,
                        6,
                        40
                    )
                    // secondary must be the filter settings; the four hide toggles read their
                    // checked state from it, while the first chip reads activeOnTop from the UI
                    // state instead.
                    val currentFilters = secondary as IncidentFilters
                    Components.ToggleChip(
                        "Fire Only",
                        currentFilters.fireOnly,
                        actions.onFireOnly as (Any?) -> Any?,
                        null,
                        weighted,
                        null,
                        composer,
                        6,
                        40
                    )
                    val incidents = uiState.incidents
                    // The counts are recomputed from uiState.incidents on every pass that runs the
                    // body, and CountFormat.badge turns each count into that chip's badge. The
                    // first two chips pass null in the badge position.
                    val maskedCount = incidents.count { it.isRedacted() }
                    val maskedBadge = CountFormat.badge(maskedCount)
                    Components.ToggleChip(
                        "Hide Masked",
                        currentFilters.hideMasked,
                        actions.onHideMasked as (Any?) -> Any?,
                        maskedBadge,
                        weighted,
                        null,
                        composer,
                        6,
                        32
                    )
                    // Only the incident's type is lowercased, so "Resource Order" and "RESOURCE
                    // ORDER" both count, but "Resource-Order" does not.
                    val resourceOrderCount = incidents.count { it.type?.lowercase() == "resource order" }
                    val resourceOrderBadge = CountFormat.badge(resourceOrderCount)
                    Components.ToggleChip(
                        "Hide Resource Orders",
                        currentFilters.hideResourceOrders,
                        actions.onHideResourceOrders as (Any?) -> Any?,
                        resourceOrderBadge,
                        weighted,
                        null,
                        composer,
                        6,
                        32
                    )
                    // A null type gives null from ?.lowercase(), which never equals the string, so
                    // untyped incidents are left out of this count and the one above.
                    val miscellaneousCount = incidents.count { it.type?.lowercase() == "miscellaneous" }
                    val miscellaneousBadge = CountFormat.badge(miscellaneousCount)
                    Components.ToggleChip(
                        "Hide Miscellaneous",
                        currentFilters.hideMisc,
                        actions.onHideMisc as (Any?) -> Any?,
                        miscellaneousBadge,
                        weighted,
                        null,
                        composer,
                        6,
                        32
                    )
                    // This count depends only on isChpIncident for each incident, not on the type
                    // string.
                    val chpCount = incidents.count { it.isChpIncident() }
                    val chpBadge = CountFormat.badge(chpCount)
                    Components.ToggleChip(
                        "Hide CHP Incidents",
                        currentFilters.hideCHP,
                        actions.onHideCHP as (Any?) -> Any?,
                        chpBadge,
                        weighted,
                        null,
                        composer,
                        6,
                        32
                    )
                }
            }

            5 -> {
                val boxScope = receiver as androidx.compose.foundation.layout.c_2
                val composer = composerParam as P.p_2
                val changedIn = (flags as Number).toInt()
                val changed = if ((changedIn and 6) == 0) changedIn or (if (composer.g(boxScope)) 4 else 2) else changedIn
                if ((changed and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    // maxWidth comes from boxScope.b(). limit is maxHeight only when
                    // V0.a_2.c(constraints) returns true, and positive infinity otherwise.
                    val maxWidth = boxScope.b()
                    val constraints = boxScope.b
                    val limit = if (V0.a_2.c(constraints)) {
                        boxScope.maxHeight.value
                    } else {
                        Float.POSITIVE_INFINITY
                    }
                    // Both panes are X.a_2 values invoked with a modifier, the composer and a
                    // flag: primary is drawn as the list and secondary as the detail.
                    val detailContent = secondary as X.a_2
                    val listContent = primary as X.a_2
                    val modifier = b0.n_2.a
                    // When limit is positive infinity, a finite width never exceeds it and the
                    // narrow branch runs. Otherwise a box wider than it is tall, such as 900 by
                    // 600, takes the wide branch.
                    if (maxWidth.compareTo(limit) > 0) {
                        // Wide layout: list and detail side by side
                        composer.X(334445309)
                        // Only the wide layout reads extra; the narrow layout ignores which
                        // incident is open.
                        val selectedId = (extra as IncidentsUiState).openUuid
                        val width = boxScope.b()
                        // With an incident open, the detail takes half the width, so 800 gives
                        // 400. With none open, 42% of the width is passed to R3.f_2.K along with
                        // 300 and 420, so 1000 passes 420 as the first argument.
                        val paneWidth = if (selectedId != null) {
                            width / 2
                        } else {
                            (R3.f_2.K(V0.e_2(width * 0.42f), V0.e_2(300f), V0.e_2(420f)) as V0.e_2).l
                        }
                        // listFirst, from f6.h_2.C(composer), sets the order: true places the list
                        // before the divider and the detail after it, false the reverse. The
                        // divider sits between the two panes either way.
                        val listFirst = f6.h_2.C(composer)
                        val fill = androidx.compose.foundation.layout.d_2.c
                        val row: g0_2 = f0_2.b(z.j_2.a, b0.b_2.u, composer, 0)
                        val hash = composer.P_3
                        val locals: h0_2 = composer.n()
                        val materialized = b0.a_2.c(composer, fill)
                        val factory = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, row, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setHash = A0.j_2.g
                        if (composer.O || composer.M() != hash) {
                            a2.v_2.t(hash, composer, hash, setHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        val rowScope = i0_2.a
                        if (listFirst) {
                            composer.X(-700956273)
                            // The list takes the remaining width through rowScope.a(1f, true),
                            // while the detail is fixed at paneWidth by d_2.p.
                            listContent.invoke(
                                androidx.compose.foundation.layout.d_2.c(rowScope.a(1f, true), 1f),
                                composer,
                                0
                            )
                        } else {
                            composer.X(-700954798)
                            detailContent.invoke(
                                androidx.compose.foundation.layout.d_2.c(
                                    androidx.compose.foundation.layout.d_2.p(modifier, paneWidth),
                                    1f
                                ),
                                composer,
                                48
                            )
                        }
                        composer.q(false)
                        // The divider's width is set to 1 by d_2.p, and it is colored with
                        // AppTheme.colors(composer).divider, so it follows the theme.
                        z.o_2.a(
                            androidx.compose.foundation.a_2.a(
                                androidx.compose.foundation.layout.d_2.c(
                                    androidx.compose.foundation.layout.d_2.p(modifier, 1f),
                                    1f
                                ),
                                AppTheme.colors(composer).divider.value.toLong(),
                                i0.q_2.a
                            ),
                            composer,
                            0
                        )
                        if (listFirst) {
                            composer.X(-700949902)
                            detailContent.invoke(
                                androidx.compose.foundation.layout.d_2.c(
                                    androidx.compose.foundation.layout.d_2.p(modifier, paneWidth),
                                    1f
                                ),
                                composer,
                                48
                            )
                        } else {
                            composer.X(-700948337)
                            listContent.invoke(
                                androidx.compose.foundation.layout.d_2.c(rowScope.a(1f, true), 1f),
                                composer,
                                0
                            )
                        }
                        composer.q(false)
                        composer.q(true)
                        composer.q(false)
                    } else {
                        // Narrow layout: list above detail
                        composer.X(335166555)
                        val fill = androidx.compose.foundation.layout.d_2.c
                        val column = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                        val hash = composer.P_3
                        val locals: h0_2 = composer.n()
                        val materialized = b0.a_2.c(composer, fill)
                        val factory = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, column, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setHash = A0.j_2.g
                        if (composer.O || composer.M() != hash) {
                            a2.v_2.t(hash, composer, hash, setHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        // With weights 1f for the list and 2f for the detail, the list gets one
                        // third of the height left after the divider; for example, 600 left gives
                        // 200 to the list and 400 to the detail.
                        listContent.invoke(
                            androidx.compose.foundation.layout.d_2.e(modifier.then(androidx.compose.foundation.layout.LayoutWeightElement(1f, true)), 1f),
                            composer,
                            0
                        )
                        Components.RowDivider(null, 0L, composer, 0, 3)
                        // The detail gets weight 2f and the list 1f, with the Divider
                        // between them.
                        detailContent.invoke(
                            androidx.compose.foundation.layout.d_2.e(modifier.then(androidx.compose.foundation.layout.LayoutWeightElement(2f, true)), 1f),
                            composer,
                            48
                        )
                        composer.q(true)
                        composer.q(false)
                    }
                }
            }

            else -> {
                val modifier = receiver as b0.q_2
                val composer = composerParam as P.p_2
                var changed = (flags as Number).toInt()
                // Same fill rule as kind 4: bits 1 and 2 are set to 4 or 2 from
                // composer.g(modifier) when both are clear.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    // Kind 6 reaches here, and so does any kind outside 0 to 5; the listing is
                    // fixed to IncidentCategory.RESOURCES. The flags argument shifts changed left
                    // by 12, keeps 0xe000 (bits 1 to 3 move to 13 to 15) and ors in 0xc301b6, so
                    // changed 4 gives 0x4000 and the value 0xc341b6.
                    ListingViews.IncidentListing(
                        c6.u_2.l,
                        null,
                        c6.w_2.l,
                        primary as (Any?) -> Any?,
                        modifier,
                        false,
                        extra as () -> Any?,
                        IncidentCategory.RESOURCES,
                        secondary as List<*>,
                        composer,
                        ((changed shl 12) and 0xe000) or 0xc301b6,
                        0
                    )
                }
            }
        }
        // Whatever branch runs, including the skip path, the result is b6.z_2.a.
        return b6.z_2.a
    }
}
