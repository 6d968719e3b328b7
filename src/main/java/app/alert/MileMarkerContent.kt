/*
 * Draws one of two composable layouts on a p_2 composer, with the branch chosen by kind, which
 * only the constructor that was called sets. Kind 0 builds a page inside an outer block. It has a
 * header row with a title and a "Done" element given payload. Below that is a body column holding
 * a badge row, a clickable picture, four description paragraphs, a closing line and a link row
 * built from label and handler. Kind 1 builds a bordered chip that shows the selected option's
 * text and an arrow, with a menu next to it that is visible while the shared Boolean state is
 * true. Both branches skip all drawing when the changed flags and D() allow it, and both return
 * z_2.a.
 */
package app.alert

import B0.h_2 as w0_2
import I4.B_2
import M.m0_2
import M.u1_2
import P.D
import P.R
import P.M
import P.h0
import P.g
import P.i
import P.n
import P.b0
import P.m
import P.k0
import P.O
import P.P_3
import P.X
import P.q
import P.X_2
import P.p_2
import androidx.compose.foundation.layout.LayoutWeightElement
import b0.n_2
import app.alert.MapLambdas as MarkerSemantics
import app.collections.f0
import b6.l
import b6.m
import h5.c
import h5.d
import h5.e
import h5.f
import h5.h
import h5.k
import app.mileMarker.model.z_2
import app.mileMarker.model.a
import app.collections.m_2
import i0.q_2
import z.f0_2
import z.j_2
import z.o_2
import z.t_2

/**
 * Composable content with two variants selected by [kind]:
 * 0 draws the "Mile Marker of the Day" screen, 1 draws a chip that opens a dropdown of [payload] options.
 */
class MileMarkerContent : o6.e_2 {
    /**
     * Set by the constructor: 1 for the chip-and-menu variant and 0 for the page variant. invoke
     * casts the other fields by this value alone, so they must match the constructor that set it.
     */
    @JvmField val kind: Int
    /**
     * Holds the expanded flag (X_2<Boolean>) when kind is 1, and the h5.b_2 color set when kind is
     * 0.
     */
    @JvmField val state: Any
    /**
     * Holds the option list when kind is 1, and the onDone callback when kind is 0, which is cast
     * to o6.a_2 for the "Done" element.
     */
    @JvmField val payload: Any
    /**
     * Holds the selected id when kind is 1, which is compared with each option's l. Holds the link
     * text when kind is 0, which is shown in the link row and passed to both link closures.
     */
    @JvmField val label: String
    /**
     * Holds the onSelect callback when kind is 1, which is passed into the menu content. Holds the
     * w0_2 handler when kind is 0, which is used to build the link row's click closure.
     */
    @JvmField val handler: Any

    /**
     * Chip-and-menu variant. selectedId does not have to match any item; when none matches, the
     * chip shows selectedId itself.
     */
    constructor(state: X_2<Boolean>, items: List<*>, selectedId: String, onSelect: o6.c_2) {
        kind = 1
        this.state = state
        payload = items
        label = selectedId
        handler = onSelect
    }

    /**
     * Page variant. colors supplies every color the page uses, from colors.c through colors.k.
     */
    constructor(colors: h5.b_2, onDone: () -> Unit, uriHandler: w0_2, link: String) {
        kind = 0
        state = colors
        payload = onDone
        handler = uriHandler
        label = link
    }

    /**
     * Reads the low two bits of changed. When they equal 2 and D() returns true, the branch only
     * calls R(); otherwise it draws. For example, changed = 6 gives 6 and 3 = 2, so D() decides,
     * while changed = 1 gives 1 and draws. Both branches cast composer to p_2 and changed to
     * Number, so other types throw ClassCastException. The method returns z_2.a whatever the kind.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val assetLoader = composer as p_2
                if (((changed as Number).toInt() and 3) == 2 && assetLoader.D()) {
                    assetLoader.R() // Nothing changed: skip recomposition
                } else {
                    val paint = n_2.a
                    val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                    val colors = state as h5.b_2
                    val rectangleShape = q_2.a
                    // The outermost modifier combines the fillMaxSize value, colors.c and q_2.a,
                    // and is applied by the block opened below.
                    val ellipsize = androidx.compose.foundation.a_2.a(fillMaxSize, colors.c, rectangleShape)

                    // Each layout block below repeats one order. It builds the policy (t_2.a,
                    // f0_2.b or o_2.e), reads P_3 and n(), builds the modifier through b0.a_2.c,
                    // and calls b0(). It then calls m(content) if O is true or k0() if not.
                    // Finally it writes the policy, locals and modifier through P.d_2.W with
                    // A0.j_2.f, e and d. Children come after this setup and before the block's
                    // matching q(true).
                    val top = j_2.c
                    val alignment = b0.b_2.x
                    val scaleType = t_2.a(top, alignment, assetLoader, 0)

                    val density = assetLoader.P_3

                    val localMap = assetLoader.n()

                    val width = b0.a_2.c(assetLoader, ellipsize)

                    val content = A0.j_2.b

                    // This b0() opens the outermost block and pairs with the last q(true) of the
                    // branch; every block opened after it nests inside.
                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }

                    val startOffset = A0.j_2.f
                    P.d_2.W(assetLoader, scaleType, startOffset)

                    val endOffset = A0.j_2.e
                    P.d_2.W(assetLoader, localMap, endOffset)

                    val offset = A0.j_2.g
                    // a2.v_2.t runs on the first pass (O true), or when M() no longer equals the
                    // P_3 value read before b0(); otherwise the step is skipped.
                    if (assetLoader.O || assetLoader.M() != density) {
                        a2.v_2.t(density, assetLoader, density, offset)
                    }

                    val defaultLayoutDirection = A0.j_2.d
                    P.d_2.W(assetLoader, width, defaultLayoutDirection)

                    // Header row: title and "Done" button
                    val fullWidth = androidx.compose.foundation.layout.d_2.e(paint, 1.0f)
                    // These two values are shared. 16f also sets the body column's spacing through
                    // j_2.g, and 8f is reused in the link row's padding, so changing either one
                    // moves more than the header.
                    val height = 8f
                    val width1 = 16f

                    val paddingHorizontal = androidx.compose.foundation.layout.a_2.i(fullWidth, width1, height)
                    val verticalAlignment = b0.b_2.v
                    val arrangement = j_2.a

                    // The header row uses arrangement j_2.a and alignment b0.b_2.v; the badge row
                    // and the link row reuse that same alignment.
                    val row = f0_2.b(arrangement, verticalAlignment, assetLoader, 48)

                    val columnModifier = assetLoader.P_3

                    val crossAxisSpacedBy = assetLoader.n()

                    val crossAxisAlignment = b0.a_2.c(assetLoader, paddingHorizontal)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }

                    P.d_2.W(assetLoader, row, startOffset)

                    P.d_2.W(assetLoader, crossAxisSpacedBy, endOffset)

                    if (assetLoader.O || assetLoader.M() != columnModifier) {
                        a2.v_2.t(columnModifier, assetLoader, columnModifier, offset)
                    }

                    P.d_2.W(assetLoader, crossAxisAlignment, defaultLayoutDirection)

                    // The header title uses size Z6.l_2.A(17) and weight O0.k.p, while the body
                    // title further down uses A(22) with O0.k.q.
                    val last = Z6.l_2.A(17)
                    val weight = O0.k.p

                    // With the constant 1.0f this test is false, so nothing is thrown. The weight
                    // passed below is 1.0f, the smaller of 1.0f and Float.MAX_VALUE.
                    if (!(1.0f > 0.0)) {
                        val message = a2.v_2.i("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }

                    // A weight element with fill set to true lets the title take the row width
                    // left over once the "Done" element is measured.
                    u1_2.b("Mile Marker of the Day",
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                        colors.e, last, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        assetLoader, 199686, 0, 131024)

                    W4.n_2.d("Done", payload as o6.a_2, null
                        , assetLoader, 6)
                    // Closes the header row, so the body column opened next is the header's
                    // sibling inside the outer block.
                    assetLoader.q(true)

                    // Scrolling body
                    val margin = j4.b_2.p0(paint, j4.b_2.l0(assetLoader))
                    val order = 20f

                    val padding = androidx.compose.foundation.layout.a_2.k(margin, order, order, order, 56f)
                    val scaledWidth = j_2.g(width1)
                    val horizontalAlignment = b0.b_2.x

                    val columnAlignment = t_2.a(scaledWidth, horizontalAlignment, assetLoader, 6)

                    val position = assetLoader.P_3

                    val computedHeight = assetLoader.n()

                    val paddingLeft = b0.a_2.c(assetLoader, padding)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }
                    P.d_2.W(assetLoader, columnAlignment, startOffset)

                    P.d_2.W(assetLoader, computedHeight, endOffset)

                    if (assetLoader.O || assetLoader.M() != position) {
                        a2.v_2.t(position, assetLoader, position, offset)
                    }
                    P.d_2.W(assetLoader, paddingLeft, defaultLayoutDirection)

                    // Badge row: 14f spacing through j_2.g, the same alignment as the header, and
                    // the plain paint modifier.
                    val spacedBy = f0_2.b(j_2.g(14f), verticalAlignment, assetLoader, 54)

                    val buttonPosition = assetLoader.P_3

                    val ripple = assetLoader.n()

                    val elevation = b0.a_2.c(assetLoader, paint)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }
                    P.d_2.W(assetLoader, spacedBy, startOffset)

                    P.d_2.W(assetLoader, ripple, endOffset)

                    if (assetLoader.O || assetLoader.M() != buttonPosition) {
                        a2.v_2.t(buttonPosition, assetLoader, buttonPosition, offset)
                    }
                    P.d_2.W(assetLoader, elevation, defaultLayoutDirection)

                    // MarkerBadge.draw gets 438 and the composer and is the first child of this
                    // row, ahead of the title column.
                    MarkerBadge.draw(438, assetLoader)

                    val titleColumn = t_2.a(top, alignment, assetLoader, 0)

                    val titleKey = assetLoader.P_3

                    val titleLocals = assetLoader.n()

                    val titleModifier = b0.a_2.c(assetLoader, paint)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }
                    P.d_2.W(assetLoader, titleColumn, startOffset)

                    P.d_2.W(assetLoader, titleLocals, endOffset)

                    if (assetLoader.O || assetLoader.M() != titleKey) {
                        a2.v_2.t(titleKey, assetLoader, titleKey, offset)
                    }
                    P.d_2.W(assetLoader, titleModifier, defaultLayoutDirection)

                    // The body title uses size A(22) with weight O0.k.q; the subtitle below uses
                    // A(15) in colors.f with no weight.
                    val titleSize = Z6.l_2.A(22)
                    val field = O0.k.q

                    u1_2.b(
                        "Mile Marker 28.38", null, colors.e, titleSize, field, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        assetLoader, 199686, 0, 131026)

                    val constWidth = Z6.l_2.A(15)

                    u1_2.b("State Route 2 · Angeles Crest Highway", null,
                        colors.f, constWidth, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        assetLoader, 3078, 0, 131058)
                    // These two calls close the title column and then the badge row, in reverse
                    // order of opening.
                    assetLoader.q(true)
                    assetLoader.q(true)

                    // Picture of the marker
                    val modifier_ = androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.e(paint, 1.0f), 220f)

                    // The picture box is first passed through f6.h_2.w with the shape
                    // E.e_2.b(12f), then given colors.d with q_2.a through
                    // androidx.compose.foundation.a_2.a.
                    val clickableElement = f6.h_2.w(modifier_, E.e_2.b(12f))
                    val ways = colors.d
                    val labels = q_2.a

                    val list = androidx.compose.foundation.a_2.a(clickableElement, ways, labels)

                    // Between X(-1836374326) and q(false), M() returns the stored value. A new
                    // MarkerSemantics(2) is built and stored with h0 only when that value equals
                    // the sentinel P.l_2.a, so later passes reuse the same instance.
                    assetLoader.X(-1836374326)

                    var data = assetLoader.M()
                    val empty = P.l_2.a
                    if (data == empty) {
                        data = MarkerSemantics(2)
                        assetLoader.h0(data)
                    }
                    val actions = data as (Any?) -> Any?
                    assetLoader.q(false)
                    val columnValue = H0.k.a(list, false, actions)

                    // The box's policy comes from o_2.e with b0.b_2.p and false. Its single child,
                    // f6.h_2.d, gets the resource from b_2.D, the fillMaxSize value and y0.i_2.b.
                    val bring = b0.b_2.p
                    val pos = o_2.e(bring, false)

                    val func = assetLoader.P_3

                    val property = assetLoader.n()
                    val valueType = b0.a_2.c(assetLoader, columnValue)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }

                    val orientation = A0.j_2.f
                    P.d_2.W(assetLoader, pos, orientation)

                    val direction = A0.j_2.e
                    P.d_2.W(assetLoader, property, direction)

                    if (assetLoader.O || assetLoader.M() != func) {
                        a2.v_2.t(func, assetLoader, func, offset)
                    }

                    P.d_2.W(assetLoader, valueType, defaultLayoutDirection)
                    f6.h_2.d(android.support.v4.media.session.b_2.D(2131165410, assetLoader), null
                        , fillMaxSize, null, y0.i_2.b, 0.0f,

                        assetLoader, 25008, 104)
                    // Closes the picture box before the description column opens as its sibling.
                    assetLoader.q(true)

                    // Description paragraphs
                    val centerHorizontally = j_2.g(12f)

                    // The description column spaces its children by j_2.g(12f) and reuses the
                    // alignment b0.b_2.x.
                    val columnScope = t_2.a(centerHorizontally, horizontalAlignment, assetLoader, 6)

                    val ease = assetLoader.P_3

                    val interpolate = assetLoader.n()

                    val evaluate = b0.a_2.c(assetLoader, paint)

                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(content)
                    } else {
                        assetLoader.k0()
                    }

                    P.d_2.W(assetLoader, columnScope, startOffset)

                    P.d_2.W(assetLoader, interpolate, endOffset)

                    if (assetLoader.O || assetLoader.M() != ease) {
                        a2.v_2.t(ease, assetLoader, ease, offset)
                    }

                    P.d_2.W(assetLoader, evaluate, defaultLayoutDirection)

                    // The group keyed -1290161270 wraps the paragraph loop and is closed by
                    // q(false) right after it.
                    assetLoader.X(-1290161270)

                    val coords = arrayOf("Mile Marker 28.38 is a truly spectacular specimen on State Route 2 (Angeles Crest Highway) in Los Angeles County", "It is 0.08 miles past Mile Marker 28.3 and 0.02 miles short of Mile Marker 28.4 - consistent with its number", "A mile marker like this one, which Caltrans calls a postmile, measures distance along a state highway within one county, to the hundredth of a mile.\nThis one measures 28.38", "Its position below is worked out from the markers on either side of it, so it is approximate, though not by much")

                    // The array goes through m_2.f0 and is cast to List<String>. Each entry is
                    // drawn with u1_2.b in colors.e at size A(16), one call per entry in array
                    // order.
                    for (coord in m_2.f0(coords) as List<String>) {
                        val result = Z6.l_2.A(16)
                        u1_2.b(coord, null, colors.e, result, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            assetLoader, 3072, 0, 131058)
                    }

                    assetLoader.q(false)

                    val query = Z6.l_2.A(16)

                    // The closing line's modifier is a_2.l(paint, 0f, 12f, 0f, 0f, 13); apart from
                    // the header title, it is the only text on the page given a modifier.
                    u1_2.b("Happy April First", androidx.compose.foundation.layout.a_2.l(paint, 0.0f, 12f, 0.0f, 0.0f, 13

                    ), colors.e, query, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,

                        assetLoader, 3126, 0, 131056)
                    // Closes the description column; the link row that follows is the last child
                    // of the body column.
                    assetLoader.q(true)

                    // Link row: copies the text on click
                    val sizeFraction = androidx.compose.foundation.layout.d_2.e(paint, 1.0f)
                    val role = H0.f_2.a()
                    // The click closure N6.v_2(uriHandler, label, 2) is rebuilt when i(uriHandler)
                    // or g(label) returns true, or when the slot still holds the sentinel. Both
                    // checks run on every pass because or does not short-circuit.
                    assetLoader.X(-1836329437)

                    val uriHandler = handler as w0_2
                    val cache = assetLoader.i(uriHandler)
                    val value = assetLoader.g(label)
                    val reloadOnBoot = cache or value
                    var dataBoot = assetLoader.M()
                    if (reloadOnBoot || dataBoot == empty) { dataBoot = N6.v_2(uriHandler, label, 2)
                        assetLoader.h0(dataBoot) }

                    val onBootLoad = dataBoot as () -> Unit
                    assetLoader.q(false)
                    val boot = androidx.compose.foundation.a_2.e(sizeFraction, false, null, role, onBootLoad, 3)

                    // The second closure, N4.l_2(label, 1), depends only on label, so it is
                    // rebuilt when g(label) returns true or the slot holds the sentinel.
                    assetLoader.X(-1836326808)

                    val reloadOnLoad = assetLoader.g(label)

                    var dataLoad = assetLoader.M()

                    if (reloadOnLoad || dataLoad == empty) {
                        dataLoad = N4.l_2(label, 1)
                        assetLoader.h0(dataLoad)
                    }

                    val onLoad = dataLoad as (Any?) -> Any?

                    assetLoader.q(false)
                    // Row spacing is j_2.g(10f). The row modifier chains the clickable modifier,
                    // then H0.k.a with onLoad, then a_2.j with 0f and the shared 8f.
                    val numTicks = 10f
                    val onExtractPalette = j_2.g(numTicks)

                    val onInitialized = H0.k.a(boot, false, onLoad)
                    val shape = androidx.compose.foundation.layout.a_2.j(onInitialized, 0.0f, height, 1)
                    val tile = f0_2.b(onExtractPalette, verticalAlignment, assetLoader, 54)

                    val linkKey = assetLoader.P_3
                    val linkLocals = assetLoader.n()
                    val linkModifier = b0.a_2.c(assetLoader, shape)

                    val onInitialized1 = A0.j_2.b
                    assetLoader.b0()

                    if (assetLoader.O) {
                        assetLoader.m(onInitialized1)
                    } else {
                        assetLoader.k0()
                    }

                    val alpha = A0.j_2.f

                    P.d_2.W(assetLoader, tile, alpha)

                    val elevation1 = A0.j_2.e

                    P.d_2.W(assetLoader, linkLocals, elevation1)

                    val fraction = A0.j_2.g

                    if (assetLoader.O || assetLoader.M() != linkKey) {
                        a2.v_2.t(linkKey, assetLoader, linkKey, fraction)
                    }

                    val linkModifierSetter = A0.j_2.d

                    P.d_2.W(assetLoader, linkModifier, linkModifierSetter)

                    val linkIcon = Y4.c_2.m

                    // The icon is Y4.c_2.m tinted colors.k, sized 18f through d_2.l. The label
                    // after it uses A(15) with font O0.q_2.c.
                    m0_2.a(linkIcon.value as o0.f_2, null, androidx.compose.foundation.layout.d_2.l(paint, 18f), colors.k, assetLoader, 432
                        , 0)

                    val minEms = Z6.l_2.A(15)
                    val linkFont = O0.q_2.c

                    u1_2.b(label, null, colors.e, minEms, null, linkFont, 0L, null, null, 0L, 0, false, 0, 0, null,
                        assetLoader, 3072, 0, 130994)
                    // These three calls close, in order, the link row, the body column and the
                    // outermost block.
                    assetLoader.q(true)
                    assetLoader.q(true)
                    assetLoader.q(true)
                }
            }
            else -> {
                // Uses the same skip rule as kind 0, written as its negation, so drawing comes
                // first and R() sits in the else.
                val assetLoader = composer as p_2
                if (((changed as Number).toInt() and 3) != 2 || !assetLoader.D()) {
                    val modifier = n_2.a
                    // The outer block uses o_2.e with b0.b_2.l and the plain n_2.a modifier; the
                    // chip row and the menu are both its children.
                    val boxPolicy = o_2.e(b0.b_2.l, false)
                    val boxKey = assetLoader.P_3
                    val boxLocals = assetLoader.n()
                    val boxModifier = b0.a_2.c(assetLoader, modifier)
                    val nodeFactory = A0.j_2.b
                    assetLoader.b0()
                    if (assetLoader.O) {
                        assetLoader.m(nodeFactory)
                    } else {
                        assetLoader.k0()
                    }
                    val setPolicy = A0.j_2.f
                    P.d_2.W(assetLoader, boxPolicy, setPolicy)
                    val setLocals = A0.j_2.e
                    P.d_2.W(assetLoader, boxLocals, setLocals)
                    val setKeyHash = A0.j_2.g
                    if (assetLoader.O || assetLoader.M() != boxKey) {
                        a2.v_2.t(boxKey, assetLoader, boxKey, setKeyHash)
                    }
                    val setModifier = A0.j_2.d
                    P.d_2.W(assetLoader, boxModifier, setModifier)

                    // Rounded, bordered chip that opens the menu when clicked
                    val radius = 6f
                    val bordered = a.a_2.C(f6.h_2.w(modifier, E.e_2.b(radius)), 1f,
                        h5.c_2.e(assetLoader).h, E.e_2.b(radius))
                    val role = H0.f_2(6)
                    // The click closure b5.g_2(expanded, 18) is built only while the slot holds
                    // the sentinel and is reused afterwards. The dismiss closure below uses the
                    // same expanded state with 19.
                    assetLoader.X(1261160036)
                    var onClick = assetLoader.M()
                    val empty = P.l_2.a
                    val expanded = state as X_2<Boolean>
                    if (onClick == empty) {
                        onClick = b5.g_2(expanded, 18)
                        assetLoader.h0(onClick)
                    }
                    val openMenu = onClick as () -> Unit
                    assetLoader.q(false)
                    val chipModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.e(bordered, false, null, role, openMenu, 3), 10f, radius)
                    val verticalAlignment = b0.b_2.v
                    val rowPolicy = f0_2.b(j_2.g(4f), verticalAlignment, assetLoader, 54)
                    val rowKey = assetLoader.P_3
                    val rowLocals = assetLoader.n()
                    val rowModifier = b0.a_2.c(assetLoader, chipModifier)
                    assetLoader.b0()
                    if (assetLoader.O) {
                        assetLoader.m(nodeFactory)
                    } else {
                        assetLoader.k0()
                    }
                    P.d_2.W(assetLoader, rowPolicy, setPolicy)
                    P.d_2.W(assetLoader, rowLocals, setLocals)
                    if (assetLoader.O || assetLoader.M() != rowKey) {
                        a2.v_2.t(rowKey, assetLoader, rowKey, setKeyHash)
                    }
                    P.d_2.W(assetLoader, rowModifier, setModifier)

                    // Show the display text of the selected option, or the raw id if none matches
                    val options = payload as List<*>
                    var match: b6.j_2<*, *>? = null
                    for (option in options) {
                        if ((option as b6.j_2<*, *>).l == label) {
                            match = option
                            break
                        }
                    }
                    // For example, with options whose l values are "a" and "b" and a label of "b",
                    // the second option's m is shown, while a label of "c" shows "c". A matched
                    // option whose m is null also falls back to label.
                    val shown = match?.m as String? ?: label
                    val textSize = Z6.l_2.A(14)
                    u1_2.b(shown, null, h5.c_2.e(assetLoader).e, textSize, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, assetLoader, 3072, 0, 131058)
                    // The arrow Y4.c_2.h is sized 14f and tinted h5.c_2.e(assetLoader).f, beside
                    // text at size A(14).
                    val arrow = Y4.c_2.h.value as o0.f_2
                    val arrowTint = h5.c_2.e(assetLoader).f
                    m0_2.a(arrow, null, androidx.compose.foundation.layout.d_2.l(modifier, 14f), arrowTint, assetLoader,
                        432, 0)
                    // Closes the chip row; the menu below sits in the outer block after it.
                    assetLoader.q(true)

                    // The flag is read after the chip is laid out and passed as M.q_2.a's first
                    // value, so the menu follows expanded on each pass.
                    val isExpanded = expanded.value as Boolean
                    assetLoader.X(1261175333)
                    var onDismiss = assetLoader.M()
                    if (onDismiss == empty) {
                        onDismiss = b5.g_2(expanded, 19)
                        assetLoader.h0(onDismiss)
                    }
                    val closeMenu = onDismiss as () -> Unit
                    assetLoader.q(false)
                    // X.b_2.b builds the menu content under key 992697769 from B_2, which holds
                    // the options, the onSelect handler, the selected id and the expanded state.
                    // The menu color is h5.c_2.e(assetLoader).c.
                    M.q_2.a(isExpanded, closeMenu, null, 0L, null, null, null, h5.c_2.e(assetLoader).c, 0.0f, 0.0f,
                        X.b_2.b(992697769, B_2(options, handler as (Any?) -> Any?, label, expanded, 6), assetLoader),
                        assetLoader, 48)
                    // Closes the outer block opened first in this branch.
                    assetLoader.q(true)
                } else {
                    assetLoader.R() // Nothing changed: skip recomposition
                }
            }
        }
        return z_2.a
    }
}
