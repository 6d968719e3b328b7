/*
 * Jetpack Compose UI functions, called directly against the composer, that draw a detail panel for
 * one map unit and a collapsible legend of unit marker colours and position sources.
 * showUnitDetails stacks a header, optional status and assigned-incident rows, rows and notes for
 * the unit's subtype, and a roster note, building them through labeledRow, showNote and
 * showCaption. unitsLegend lists legendItem entries and, when resources come from several sources,
 * one icon row per source. Every function adds its own argument comparisons to a changed bit mask,
 * skips its body when the result matches the no-change pattern and composer.D() is true, then
 * gives composer.v()'s result a lambda that calls the same function with bit 0 of changed set.
 * statusColor and sourceKey map a status or a SceneItem subtype to a colour or a source key
 * string.
 */
@file:JvmName("IncidentUiKt")

package app.draw

import P.D
import P.M
import P.O
import P.P_3
import P.R
import P.X
import P.Z
import P.b0
import P.d
import P.f
import P.g
import P.h
import P.h0
import P.i
import P.k0
import P.m
import P.n
import P.q
import P.v

import i0.b
import i0.c

import app.icons.tabler.HomeIcons

import app.map.AircraftMapController

import app.model.Incident2
import app.model.OnScene
import app.model.Position
import app.model.Quarters
import app.model.ResultSet
import app.model.SceneItem
import app.model.Screens as UnitKind
import app.model.TrackedFix
import app.model.UnitStatus as ChartType

import app.settings.AppSettings

import app.theme.AppColors
import app.theme.AppThemes

import app.rows.RowContent
import app.ui.TimeContent

import app.util2.AppUtils

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Formats as abbreviated month name, day, and 24-hour hours and minutes, in US English and the
 * America/Los_Angeles zone; withZone is required to format an Instant, which carries no zone,
 * because month and day cannot be read from it otherwise.
 */
val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.US)
    .withZone(ZoneId.of("America/Los_Angeles"))

/**
 * Draws 12-unit text with weight O0.k.p inside a 1-wide rounded border. It never compares text
 * itself, so whether the body is skipped rests wholly on the caller's changed value.
 */
fun showCaption(text: String, composer: P.p_2, changed: Int) {
    composer.Z(1677118510)
    // Both callers pass changed 6, and 6 and 3 is 2, so the body is skipped whenever composer.D()
    // is true.
    if ((changed and 3) == 2 && composer.D()) {
        composer.R()
    } else {
        val fontSize = Z6.l_2.A(12)
        val weight = O0.k.p
        val color = i0.q_2.d(4278221567L)
        val modifier = b0.n_2.a
        val borderWidth = 1f
        M.u1_2.b(
            text,
            androidx.compose.foundation.layout.a_2.i(
                a.a_2.C(modifier, borderWidth, i0.q_2.d(4278221567L), E.e_2.b(4f)),
                6f,
                borderWidth
            ),
            color,
            fontSize,
            weight,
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
            200070,
            0,
            131024
        )
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        // The stored lambda calls showCaption again with the same text and with bit 0 of changed
        // set.
        endRestartGroup.d = { c, _ -> showCaption(text, c, P.d_2.a0(changed or 1)) }
    }
}

/**
 * Lays out a row of a muted 13-unit label, modified by d_2.p(modifier, 112f), followed by the
 * content lambda, which gets 6 as its changed value. It does not compare its arguments; every
 * caller here passes 54, and 54 and 0x13 is 18, so the body is skipped whenever composer.D() is
 * true.
 */
fun labeledRow(label: String, content: X.a_2, composer: P.p_2, changed: Int) {
    composer.Z(-357974762)
    // 0x13 keeps bit 0 and the lower bit of each argument's two-bit slot; 18 is 2 + 16, the value
    // with both slots holding 2 and bit 0 clear.
    if ((changed and 0x13) == 18 && composer.D()) {
        composer.R()
    } else {
        val verticalAlignment = b0.b_2.v
        val modifier = b0.n_2.a
        val rowPolicy = z.f0_2.b(z.j_2.a, verticalAlignment, composer, 48)
        val rowHash = composer.P_3
        val rowLocals = composer.n()
        val rowModifier = b0.a_2.c(composer, modifier)
        val factory = A0.j_2.b
        // Emit the row node: create or reuse it, then set policy, locals, key hash and modifier.
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        P.d_2.W(composer, rowPolicy, A0.j_2.f)
        P.d_2.W(composer, rowLocals, A0.j_2.e)
        val setHash = A0.j_2.g
        if (composer.O || composer.M() != rowHash) {
            a2.v_2.t(rowHash, composer, rowHash, setHash)
        }
        P.d_2.W(composer, rowModifier, A0.j_2.d)
        val fontSize = Z6.l_2.A(13)
        val color = AppThemes.currentThemeColors(composer).mutedText.value.toLong()
        M.u1_2.b(
            label, androidx.compose.foundation.layout.d_2.p(modifier, 112f), color, fontSize, null, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, composer, 3126, 0, 131056
        )
        // The content is emitted after the label and before composer.q(true), so it belongs to the
        // same row.
        content.invoke(composer, 6)
        composer.q(true)
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        endRestartGroup.d = { c, _ -> labeledRow(label, content, c, P.d_2.a0(changed or 1)) }
    }
}

/** labeledRow under the name KeyedDialogContent calls. */
fun showSection(label: String, content: X.a_2, composer: P.p_2, changed: Int) = labeledRow(label, content, composer, changed)

/**
 * Draws muted 13-unit text. Unlike showCaption it compares text itself when the caller leaves that
 * slot of changed empty.
 */
fun showNote(text: String, composer: P.p_2, changed: Int) {
    composer.Z(358561561)
    // When bits 1 and 2 of changed are clear, composer.g(text) decides: true adds 4, false adds 2.
    // Example: the Quarters note passes 0; if g returns false, dirty is 2 and the body may be
    // skipped, while with 4 it is always drawn.
    val dirty = if ((changed and 6) == 0) {
        changed or (if (composer.g(text)) 4 else 2)
    } else {
        changed
    }
    if ((dirty and 3) == 2 && composer.D()) {
        composer.R()
    } else {
        val fontSize = Z6.l_2.A(13)
        val color = AppThemes.currentThemeColors(composer).mutedText.value.toLong()
        // dirty and 0xe passes this function's text slot on in the text call's mask, combined with
        // the fixed bits 0xc30.
        M.u1_2.b(
            text, androidx.compose.foundation.layout.a_2.l(b0.n_2.a, 0.0f, 2f, 0.0f, 0.0f, 13), color, fontSize,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, (dirty and 0xe) or 0xc30, 0, 131056
        )
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        endRestartGroup.d = { c, _ -> showNote(text, c, P.d_2.a0(changed or 1)) }
    }
}

/**
 * Draws one legend row: a 13-wide dot filled with color and outlined by emphasis, then a 12-unit
 * label. Bit 4 of defaults marks highlighted as not given: emphasized is then forced to false in
 * the body and its slot set to 0x180 without a comparison.
 */
fun legendItem(color: Long, label: String, highlighted: Boolean, composer: P.p_2, changed: Int, defaults: Int) {
    composer.Z(-2006931426)
    var emphasized = highlighted
    // Each argument is compared only if its slot in changed is empty: color in bits 1-2, label in
    // bits 4-5, emphasized in bits 7-8. Example: the "Available / unknown" call passes 48, which
    // fills only the label slot, so color is still compared; the "Moved recently" call passes 438
    // (6 + 48 + 384), filling all three slots.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.f(color)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(label)) 32 else 16)
    }
    val emphasizedDefault = defaults and 4
    if (emphasizedDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(emphasized)) 256 else 128)
    }
    // 0x93 keeps bit 0 and the lower bit of each slot; 146 is 2 + 16 + 128, reached only when
    // every slot holds the value chosen when its check returned false and bit 0 is clear.
    if ((dirty and 0x93) == 146 && composer.D()) {
        composer.R()
    } else {
        // The default is applied inside the drawing branch, after the mask is built, so it does
        // not alter which slot bits were set.
        if (emphasizedDefault != 0) {
            emphasized = false
        }
        val verticalAlignment = b0.b_2.v
        val arrangement = z.j_2.g(6f)
        val modifier = b0.n_2.a
        val rowPolicy = z.f0_2.b(arrangement, verticalAlignment, composer, 54)
        val rowHash = composer.P_3
        val rowLocals = composer.n()
        val rowModifier = b0.a_2.c(composer, modifier)
        val factory = A0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        P.d_2.W(composer, rowPolicy, A0.j_2.f)
        P.d_2.W(composer, rowLocals, A0.j_2.e)
        val setHash = A0.j_2.g
        if (composer.O || composer.M() != rowHash) {
            a2.v_2.t(rowHash, composer, rowHash, setHash)
        }
        P.d_2.W(composer, rowModifier, A0.j_2.d)
        val dotSize = androidx.compose.foundation.layout.d_2.l(modifier, 13f)
        val shape = E.e_2.a
        // Colour dot; an emphasized entry gets a thicker blue ring.
        z.o_2.a(
            a.a_2.C(
                androidx.compose.foundation.a_2.a(AppUtils.clipTo(dotSize, shape), color, i0.q_2.a),
                if (emphasized) 2.5f else 1f,
                if (emphasized) i0.q_2.d(4278221567L) else i0.q_2.c(1493172224),
                shape
            ),
            composer,
            0
        )
        val fontSize = Z6.l_2.A(12)
        // (dirty shr 3) and 0xe moves the label slot from bits 4-5 down to bits 1-2 for the text
        // call's mask.
        M.u1_2.b(
            label, null, i0.q_2.d(4280032286L), fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            composer, ((dirty shr 3) and 0xe) or 0xd80, 0, 131058
        )
        composer.q(true)
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        // Gets emphasized as it stands now: false if bit 4 of defaults is set and the body ran,
        // otherwise highlighted, along with the original changed and defaults.
        endRestartGroup.d = LabelContent(color, label, emphasized, changed, defaults)
    }
}

/**
 * Draws a column for one unit: an icon row with its code, the fixName if not blank, Status and
 * Assigned rows where they apply, rows and notes for whether unit is a TrackedFix, Quarters or
 * OnScene, and last a note when the unit is missing from snap's roster. onOpenIncident reaches
 * only the Assigned row's content.
 */
fun showUnitDetails(
    unit: SceneItem,
    snap: ResultSet,
    index: Map<String, Incident2>,
    selected: Incident2?,
    now: Long,
    onOpenIncident: (Incident2) -> Unit,
    composer: P.p_2,
    changed: Int
) {
    composer.Z(-37695990)
    // Skip when none of the parameters changed.
    val dirty = changed or (if (composer.g(unit)) 4 else 2) or (if (composer.i(snap)) 32 else 16) or
        (if (composer.i(index)) 256 else 128) or (if (composer.i(selected)) 2048 else 1024) or
        (if (composer.f(now)) 16384 else 8192) or (if (composer.i(onOpenIncident)) 131072 else 65536)
    // Unlike the other functions, every slot is ORed in without checking changed first. 0x12493
    // keeps bit 0 and the lower bit of all six slots; 74898 is 2 + 16 + 128 + 1024 + 8192 + 65536,
    // so the body is skipped only when all six comparisons returned false, bit 0 of changed is
    // clear and composer.D() is true.
    if ((dirty and 0x12493) == 74898 && composer.D()) {
        composer.R()
    } else {
        val colors = AppThemes.currentThemeColors(composer)
        // status may be null; then no Status row is drawn, and the Assigned row appears only for
        // the selected incident, since null is not COMMITTED.
        val status = AppUtils.parseStatus(unit.status)
        val columnArrangement = z.j_2.g(4f)
        val modifier = b0.n_2.a
        val columnPolicy = z.t_2.a(columnArrangement, b0.b_2.x, composer, 6)
        val columnHash = composer.P_3
        val columnLocals = composer.n()
        val columnModifier = b0.a_2.c(composer, modifier)
        val factory = A0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        val setPolicy = A0.j_2.f
        P.d_2.W(composer, columnPolicy, setPolicy)
        val setLocals = A0.j_2.e
        P.d_2.W(composer, columnLocals, setLocals)
        val setHash = A0.j_2.g
        if (composer.O || composer.M() != columnHash) {
            a2.v_2.t(columnHash, composer, columnHash, setHash)
        }
        val setModifier = A0.j_2.d
        P.d_2.W(composer, columnModifier, setModifier)
        val verticalAlignment = b0.b_2.v
        val headerPolicy = z.f0_2.b(z.j_2.g(6f), verticalAlignment, composer, 54)
        val headerHash = composer.P_3
        val headerLocals = composer.n()
        val headerModifier = b0.a_2.c(composer, modifier)
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        P.d_2.W(composer, headerPolicy, setPolicy)
        P.d_2.W(composer, headerLocals, setLocals)
        if (composer.O || composer.M() != headerHash) {
            a2.v_2.t(headerHash, composer, headerHash, setHash)
        }
        P.d_2.W(composer, headerModifier, setModifier)
        // The when has no else branch, so it must cover every SceneItem subtype; sourceKey and the
        // per-subtype block below make the same three-way split, and a new subtype needs a branch
        // in each.
        val icon = when (unit) {
            is TrackedFix -> HomeIcons.trackerIcon
            is Quarters -> HomeIcons.quartersIcon
            is OnScene -> HomeIcons.onSceneIcon
        }
        val titleColor = colors.text
        M.m0_2.a(icon, null, androidx.compose.foundation.layout.d_2.l(modifier, 18f), titleColor, composer, 432, 0)
        val title = unit.code
        val fontSize = Z6.l_2.A(17)
        val weight = O0.k.q
        M.u1_2.b(
            title, null, colors.text.value.toLong(), fontSize, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
            199680, 0, 131026
        )
        composer.q(true)
        // A null or blank fixName gives no subtitle; "   " is treated like null.
        var subtitle = unit.fixName
        if (subtitle == null || subtitle.isBlank()) {
            subtitle = null
        }
        // Each composer.X(key) in this function is closed by a composer.q(false) after its
        // conditional block, whether or not the block ran; any added or removed condition must
        // keep that pairing.
        composer.X(914442382)
        if (subtitle != null) {
            val subtitleSize = Z6.l_2.A(13)
            M.u1_2.b(
                subtitle, null, colors.mutedText.value.toLong(), subtitleSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 3072, 0, 131058
            )
        }
        composer.q(false)
        composer.X(914444517)
        if (status != null) {
            labeledRow("Status", X.b_2.b(-1169693511, RowContent(status, unit, colors, 8), composer), composer, 54)
        }
        composer.q(false)
        // The lookup key is AppUtils.unitKey(unit.code), not the raw code, so index must be keyed
        // the same way.
        val assigned = index[AppUtils.unitKey(unit.code)]
        composer.X(914454964)
        // A committed unit always shows its incident; otherwise only when it is the selected one.
        if (assigned != null && (status == ChartType.COMMITTED || assigned.uuid == selected?.uuid)) {
            labeledRow(
                "Assigned",
                X.b_2.b(1348578416, RowContent(assigned, colors, onOpenIncident, 9), composer),
                composer,
                54
            )
        }
        composer.q(false)
        when (unit) {
            is OnScene -> {
                composer.X(-1716235604)
                labeledRow(
                    "On Scene (CAD)",
                    X.b_2.b(943690765, DetailsContent(unit, colors, 2), composer),
                    composer,
                    54
                )
                // A missing assignedAt and one Instant.parse rejects both give null, and the Sent
                // row is left out instead of throwing; Instant.parse takes ISO-8601 instant text
                // in UTC, ending in Z.
                val sent: Instant? = unit.row.assignedAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
                composer.X(914476503)
                if (sent != null) {
                    labeledRow("Sent", X.b_2.b(847026889, TimeContent(sent, colors, 12), composer), composer, 54)
                }
                composer.q(false)
                // changed 6 fills the text slot, so showNote does not compare this constant text.
                showNote(
                    "Placed at the incident because CAD reports it On Scene there. Nothing has seen it at this spot",
                    composer,
                    6
                )
                composer.q(false)
            }
            is Quarters -> {
                composer.X(-1715693135)
                labeledRow(
                    "Quarters (CAD)",
                    X.b_2.b(-1771892874, DetailsContent(unit, colors, 3), composer),
                    composer,
                    54
                )
                labeledRow("Station", X.b_2.b(1623065581, DetailsContent(unit, colors, 0), composer), composer, 54)
                // The age in seconds of this unit's tracker fix in the same snapshot, if it has one.
                val lastFixAt = snap.findRecord(unit.code)?.let { AppUtils.reportAge(it.fix, snap.maxAgeNanos, now) }
                // The text depends on the snapshot, so changed 0 makes showNote compare it. With a
                // record it reads "Last fix <formatAge result> ago. This is where CAD lists it…";
                // without one it begins "No tracker on this unit".
                showNote(
                    (if (lastFixAt != null) "Last fix ${AppUtils.formatAge(lastFixAt)} ago" else "No tracker on this unit") +
                        ". This is where CAD lists it as posted, not where anything has seen it",
                    composer,
                    0
                )
                composer.q(false)
            }
            is TrackedFix -> {
                composer.X(-1715032339)
                val fix = unit.fix
                val snapTime = snap.maxAgeNanos
                // The same snapTime and now go to AppUtils.movedRecently below, so the age row and
                // the moved caption share one time base.
                val age = AppUtils.reportAge(fix, snapTime, now)
                labeledRow(
                    "Last report",
                    X.b_2.b(1485957845, TimestampContent(age, colors, unit), composer),
                    composer,
                    54
                )
                labeledRow("Position", X.b_2.b(585949004, DetailsContent(unit, colors, 1), composer), composer, 54)
                composer.X(914522919)
                // Constant captions pass 6, so showCaption's body is skipped whenever composer.D()
                // is true.
                if (AppUtils.movedRecently(unit, snapTime, now)) {
                    showCaption("Moved in Last 15 Mins", composer, 6)
                }
                composer.q(false)
                if (fix.outsideArea) {
                    showCaption("Outside its normal operating area", composer, 6)
                }
                composer.q(false)
            }
        }
        composer.X(914529012)
        // Shown when rosterId is null or no entry in snap.units has that id; an empty snap.units
        // therefore always shows it.
        if (unit.rosterId == null || snap.units.none { it.id == unit.rosterId }) {
            showNote("Not in the dispatch roster", composer, 6)
        }
        composer.q(false)
        composer.q(true)
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        // Calls showUnitDetails again with the same six arguments and bit 0 of changed set.
        endRestartGroup.d = { c, _ -> showUnitDetails(unit, snap, index, selected, now, onOpenIncident, c, P.d_2.a0(changed or 1)) }
    }
}

/**
 * Draws a clickable rounded box whose click runs the remembered toggle; when
 * s.collapsedSections["units"] is true only the header and the collapsed chevron appear. Expanded,
 * it lists the colour entries, the source rows when kind is RESOURCES with more than one source,
 * and finally the extra content.
 */
fun unitsLegend(
    s: AppSettings,
    kind: UnitKind,
    onIncident: Boolean,
    sources: Set<String>,
    extra: X.a_2,
    composer: P.p_2,
    changed: Int
) {
    composer.Z(-1361838818)
    // Comparisons run only for slots left empty in changed: s in bits 1-2, kind 4-5, onIncident
    // 7-8, sources 10-11, extra 13-14. The skip test compares dirty and 0x2493 with 9362, which is
    // 2 + 16 + 128 + 1024 + 8192.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.i(s)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(kind)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onIncident)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.i(sources)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(extra)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && composer.D()) {
        composer.R()
    } else {
        // A missing key reads as null, which is not == true, so the legend starts expanded.
        val collapsed = s.collapsedSections["units"] == true
        val textColor = i0.q_2.d(4280032286L)
        val modifier = b0.n_2.a
        val radius = 8f
        // The second argument to i0.v_2.b is 0.6 when collapsed and 0.9 when expanded.
        val background = androidx.compose.foundation.a_2.a(
            q6.b_2.q0(modifier, 2f, E.e_2.b(radius)),
            i0.v_2.b(i0.v_2.c, if (collapsed) 0.6f else 0.9f),
            E.e_2.b(radius)
        )
        composer.X(1814494102)
        // A new SetFlagAction(collapsed) is built and stored with composer.h0 only when
        // composer.h(collapsed) returns true or composer.M() returns P.l_2.a; otherwise the stored
        // one is reused.
        val collapsedChanged = composer.h(collapsed)
        var remembered: Any? = composer.M()
        if (collapsedChanged || remembered == P.l_2.a) {
            remembered = SetFlagAction(collapsed)
            composer.h0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onToggle = remembered as () -> Unit
        composer.q(false)
        val clickableBox = androidx.compose.foundation.layout.a_2.i(
            androidx.compose.foundation.a_2.e(background, false, null, null, onToggle, 7),
            10f,
            7f
        )
        val columnPolicy = z.t_2.a(z.j_2.g(5f), b0.b_2.x, composer, 6)
        val columnHash = composer.P_3
        val columnLocals = composer.n()
        val columnModifier = b0.a_2.c(composer, clickableBox)
        val factory = A0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        val setPolicy = A0.j_2.f
        P.d_2.W(composer, columnPolicy, setPolicy)
        val setLocals = A0.j_2.e
        P.d_2.W(composer, columnLocals, setLocals)
        val setHash = A0.j_2.g
        if (composer.O || composer.M() != columnHash) {
            a2.v_2.t(columnHash, composer, columnHash, setHash)
        }
        val setModifier = A0.j_2.d
        P.d_2.W(composer, columnModifier, setModifier)
        composer.X(789974593)
        val verticalAlignment = b0.b_2.v
        val headerPolicy = z.f0_2.b(z.j_2.g(4f), verticalAlignment, composer, 54)
        val headerHash = composer.P_3
        val headerLocals = composer.n()
        val headerModifier = b0.a_2.c(composer, modifier)
        composer.b0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.k0()
        }
        P.d_2.W(composer, headerPolicy, setPolicy)
        P.d_2.W(composer, headerLocals, setLocals)
        if (composer.O || composer.M() != headerHash) {
            a2.v_2.t(headerHash, composer, headerHash, setHash)
        }
        P.d_2.W(composer, headerModifier, setModifier)
        M.u1_2.b(
            "Resources (Units)", null, textColor, Z6.l_2.A(12), O0.k.p, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, composer, 200070, 0, 131026
        )
        val chevron = if (collapsed) HomeIcons.collapsedIcon else HomeIcons.expandedIcon
        val chevronColor = i0.q_2.d(4285295728L)
        M.m0_2.a(chevron, null, androidx.compose.foundation.layout.d_2.l(modifier, 12f), chevronColor, composer, 3504, 0)
        composer.q(true)
        // In the collapsed branch this q(false) closes the group opened by X(789974593); in the
        // expanded branch the matching q(false) comes after extra is invoked.
        if (collapsed) {
            composer.q(false)
        } else {
            composer.X(-1359976338)
            // changed 48 fills the label slot and defaults 4 leaves highlighted to its default of
            // false.
            if (onIncident) {
                legendItem(
                    i0.q_2.c(AircraftMapController.COLOR_BY_NAME.getValue("green")),
                    "On this incident",
                    false,
                    composer,
                    48,
                    4
                )
            }
            composer.q(false)
            // Map.getValue throws NoSuchElementException if a colour key is missing from
            // AircraftMapController.COLOR_BY_NAME.
            val palette = AircraftMapController.COLOR_BY_NAME
            // The label depends on onIncident, so this call passes changed 0 and legendItem
            // compares both color and label.
            legendItem(
                i0.q_2.c(palette.getValue("yellow")),
                if (onIncident) "On another incident" else "On an incident",
                false,
                composer,
                0,
                4
            )
            legendItem(i0.q_2.c(palette.getValue("white")), "Available / unknown", false, composer, 48, 4)
            // Fixed colour, highlighted true, changed 438 and defaults 0, so legendItem makes no
            // comparisons for this row.
            legendItem(i0.q_2.d(4292270556L), "Moved recently", true, composer, 438, 0)
            composer.X(-1359966727)
            // With several position sources shown, list each one with its marker icon.
            if (kind == UnitKind.RESOURCES && sources.size > 1) {
                // Source rows follow this list's order, not the set's. Example: kind RESOURCES
                // with sources {"cad-quarters", "skymira"} draws Tracker position, then CAD
                // quarters; a set with only "skymira" draws no rows because size must exceed 1;
                // keys absent from this list are ignored.
                val entries = listOf(
                    Triple("skymira", HomeIcons.trackerIcon, "Tracker position"),
                    Triple("cad-on-scene", HomeIcons.onSceneIcon, "On scene (CAD, at the incident)"),
                    Triple("cad-quarters", HomeIcons.quartersIcon, "CAD quarters (posted, not seen)")
                )
                val visible = entries.filter { sources.contains(it.first) }
                for (entry in visible) {
                    val sourceIcon = entry.second
                    val sourceLabel = entry.third
                    val entryPolicy = z.f0_2.b(z.j_2.g(6f), verticalAlignment, composer, 54)
                    val entryHash = composer.P_3
                    val entryLocals = composer.n()
                    val entryModifier = b0.a_2.c(composer, modifier)
                    val entryFactory = A0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(entryFactory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.W(composer, entryPolicy, A0.j_2.f)
                    P.d_2.W(composer, entryLocals, A0.j_2.e)
                    val entrySetHash = A0.j_2.g
                    if (composer.O || composer.M() != entryHash) {
                        a2.v_2.t(entryHash, composer, entryHash, entrySetHash)
                    }
                    P.d_2.W(composer, entryModifier, A0.j_2.d)
                    M.m0_2.a(
                        sourceIcon, null, androidx.compose.foundation.layout.d_2.l(modifier, 13f), textColor, composer,
                        3504, 0
                    )
                    M.u1_2.b(
                        sourceLabel, null, textColor, Z6.l_2.A(12), null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 3456, 0, 131058
                    )
                    composer.q(true)
                }
            }
            composer.q(false)
            // (dirty shr 12) and 0xe moves extra's slot from bits 13-14 down to bits 1-2 as
            // extra's own changed value.
            extra.invoke(composer, (dirty shr 12) and 0xe)
            composer.q(false)
        }
        composer.q(true)
    }
    val endRestartGroup = composer.v()
    if (endRestartGroup != null) {
        endRestartGroup.d = { c, _ -> unitsLegend(s, kind, onIncident, sources, extra, c, P.d_2.a0(changed or 1)) }
    }
}

/**
 * AVAILABLE picks one of two fixed values by the theme's isDark, COMMITTED takes the accent
 * colour, and anything else, null included, the muted text colour. Each branch has its own
 * X/q(false) pair inside the outer pair opened here.
 */
fun statusColor(status: ChartType?, composer: P.p_2): Long {
    composer.X(-1612203960)
    val color: Long
    when (status) {
        ChartType.AVAILABLE -> {
            composer.X(1113596666)
            color = i0.q_2.d(if (AppThemes.currentThemeColors(composer).isDark) 4285127548L else 4281310788L)
            composer.q(false)
        }
        ChartType.COMMITTED -> {
            composer.X(1113599721)
            color = AppThemes.currentThemeColors(composer).accent.value.toLong()
            composer.q(false)
        }
        else -> {
            composer.X(1113600677)
            color = AppThemes.currentThemeColors(composer).mutedText.value.toLong()
            composer.q(false)
        }
    }
    composer.q(false)
    return color
}

/**
 * Returns the three keys that unitsLegend's entries list also uses to match sources.
 */
fun sourceKey(u: SceneItem): String {
    return when (u) {
        is TrackedFix -> "skymira"
        is Quarters -> "cad-quarters"
        is OnScene -> "cad-on-scene"
    }
}

/** The feed's Position has no out-of-area flag yet, so until it carries one no fix is outside. */
private val Position.outsideArea: Boolean get() = false

/** AppColors.secondary as its packed value, for the Java row contents (the property's JVM getter is mangled). */
fun secondaryColor(colors: AppColors): Long = colors.secondary.value.toLong()
