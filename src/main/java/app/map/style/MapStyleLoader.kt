/*
 * Builds the aircraft map's style once Mapbox reports that it has loaded. Under type 1, owner is
 * taken as an AircraftMapController and the style is stored on it. Icon images are registered
 * next. Then, one feature set at a time, a source id is filled from one of the controller's
 * feature collections, and the layers that read that id are added right after it. The call order
 * fixes the order in which sources and layers enter the style. applyLayerVisibility runs last,
 * after the final layer has been added.
 */
package app.map.style

import app.settings.SettingsChangeHandler
import app.alert.IconLambdas
import app.alert.MapLambdas
import app.callbacks2.CallbackLambda
import app.map.AircraftMapController
import app.map.MilePostLoader
import app.map.MarkerIconPainter
import app.map.PathIconPainter
import app.map.SymbolLayerConfigurer
import app.map.MinZoomLayerConfigurer
import app.map.TextLayerConfigurer
import app.map.SymbolLayerLambda
import com.mapbox.maps.Style
import s5.b
import s5.f
import u5.f
import u5.h
import u5.i
import u5.j
import u5.k
import u5.l
import y5.b
import y5.d
import y5.e
import y5.f

class MapStyleLoader(
    val type: Int,
    val owner: Any
) : Style.OnStyleLoaded {

    /**
     * The value of type decides how owner is cast. A mismatched pair throws ClassCastException.
     * Type 1 is the map's style; the SDK's own style callbacks that R8 merged into this class
     * (types 2 and up) are left to the SDK.
     */
    override fun onStyleLoaded(style: Style) {
        // Only type 1 has a branch; any other value matches nothing and leaves the style
        // untouched.
        when (type) {
            1 -> {
                val ctrl = owner as AircraftMapController
                ctrl.style = style

                // These images are added before any source or layer, so ids such as ac-plane,
                // cam-pin and bolt already exist when layers are built.
                style.addImage("ac-plane", ctrl.createIcon(30, PathIconPainter(-11711155, -10987818)))
                style.addImage("ac-heli", ctrl.heliBitmap(36, -10987818))
                style.addImage("cam-pin", ctrl.createIcon(24, IconLambdas(5)))
                style.addImage("bolt", ctrl.createIcon(24, IconLambdas(6)))

                // When dimmed, labels are white on a black halo; otherwise they are #1c1c1e on
                // white. Both colors are handed to the label configurers below.
                val isDark = ctrl.dimmed
                val labelColor = if (isDark) "#ffffff" else "#1c1c1e"
                val haloColor = if (isDark) "#000000" else "#ffffff"

    // Unlike the later sources, which get feature lists passed in, this one is filled by assigning
    // the controller's boundary json to its fields.
    val boundarySrc = y5.a_2("anf-boundary")
    boundarySrc.d = null
    boundarySrc.e = ctrl.boundary.json
    boundarySrc.f = ""
    // This data entry is set the same way on every source in this method before the source is
    // added.
    boundarySrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(boundarySrc).b(style)

    val boundaryLayer = u5.c_2("anf-boundary", "anf-boundary")
    boundaryLayer.f(v5.a_2("line-color", "#1a8c33"))
    boundaryLayer.f(v5.a_2("line-width", 1.5))
    // Mapbox measures dash lengths in line widths, so at width 1.5 this gives dashes of 6 and gaps
    // of about 4.
    boundaryLayer.f(v5.a_2("line-dasharray", listOf(4.0, 2.67)))
    Z6.l_2.j(style, boundaryLayer)

    val rangeSrc = y5.a_2("ac-area")
    y5.a_2.b(rangeSrc, ctrl.rangeFeatures())
    rangeSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(rangeSrc).b(style)

    // ac-area feeds three layers in turn: a fill, a line and a label. Other geometry types in
    // rangeFeatures skip the fill but can still reach the line and label layers. A fill-opacity of
    // 0.04 keeps the tint at 4 percent.
    val rangeFillLayer = u5.a_2("ac-area-fill", 3, "ac-area")
    // Only polygon geometries are filled
    val polygonFilter = s5.a_2("==")
    polygonFilter.b.add(s5.a_2("geometry-type").b())
    polygonFilter.f("Polygon")
    rangeFillLayer.f(v5.a_2("filter", polygonFilter.b()))
    rangeFillLayer.f(v5.a_2("fill-color", "#5856D6"))
    rangeFillLayer.f(v5.a_2("fill-opacity", 0.04))
    Z6.l_2.j(style, rangeFillLayer)

    val rangeLineLayer = u5.c_2("ac-area-line", "ac-area")
    MapLambdas(19)(rangeLineLayer)
    Z6.l_2.j(style, rangeLineLayer)

    Z6.l_2.j(
        style,
        P3.a_2.V("ac-area-label", "ac-area", SettingsChangeHandler(haloColor, 6))
    )

    val pathSrc = y5.a_2("ac-paths")
    y5.a_2.b(pathSrc, ctrl.pathsFc)
    pathSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(pathSrc).b(style)

    val pathLayer = u5.c_2("ac-paths", "ac-paths")
    MapLambdas(20)(pathLayer)
    Z6.l_2.j(style, pathLayer)

    val boltSrc = y5.a_2("lightning")
    y5.a_2.b(boltSrc, ctrl.strikeFeatures())
    boltSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(boltSrc).b(style)

    // The lightning disc's circle-opacity is an expression on op rather than a constant, and the
    // lightning-bolt layer over the same source is added after it.
    val boltCircleLayer = u5.b_2("lightning-disc", "lightning")
    boltCircleLayer.i(11.0)
    boltCircleLayer.h("#ffcc00")
    boltCircleLayer.f(v5.a_2("circle-opacity", Z6.l_2.s("op")))
    Z6.l_2.j(style, boltCircleLayer)

    Z6.l_2.j(
        style,
        P3.a_2.V("lightning-bolt", "lightning", SymbolLayerConfigurer(ctrl, labelColor, haloColor, 0))
    )

    val mileMarkerSrc = y5.a_2("mile-markers")
    y5.a_2.b(mileMarkerSrc, ctrl.mileMarkerFeatures())
    mileMarkerSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(mileMarkerSrc).b(style)

    // All three layers read mile-markers and differ only in the minZoom and text handed to
    // MinZoomLayerConfigurer: 0 for mm-tens, 12 for mm-miles and 14 for mm-all.
    for ((layerId, text, minZoom) in listOf(
        Triple("mm-tens", "TENS", 0.0),
        Triple("mm-miles", "MILES", 12.0),
        Triple("mm-all", "ALL", 14.0)
    )) {
        val layerOpts = P3.a_2.V(
            layerId,
            "mile-markers",
            MinZoomLayerConfigurer(minZoom, text)
        )
        Z6.l_2.j(style, layerOpts)
    }

    val camSrc = y5.a_2("cameras")
    y5.a_2.b(camSrc, ctrl.siteFeatures())
    camSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(camSrc).b(style)

    Z6.l_2.j(
        style,
        P3.a_2.V("cameras-pin", "cameras", SymbolLayerConfigurer(ctrl, labelColor, haloColor, 1))
    )

    val incidentSrc = y5.a_2("incidents")
    y5.a_2.b(incidentSrc, ctrl.unitDetailFeatures())
    incidentSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(incidentSrc).b(style)

    val incidentDotLayer = u5.b_2("incidents-dot", "incidents")
    incidentDotLayer.i(7.0)
    incidentDotLayer.f(v5.a_2("circle-color", Z6.l_2.s("color")))
    incidentDotLayer.l(2.0)
    incidentDotLayer.j("#ffffff")
    Z6.l_2.j(style, incidentDotLayer)

    Z6.l_2.j(
        style,
        P3.a_2.V("incidents-label", "incidents", SymbolLayerConfigurer(ctrl, labelColor, haloColor, 2))
    )

    // Pinned incidents get their own source, separate from incidents, with one ring layer that
    // shares its id.
    val newIncidentSrc = y5.a_2("incidents-new")
    y5.a_2.b(newIncidentSrc, ctrl.pinnedIncidentFeatures())
    newIncidentSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(newIncidentSrc).b(style)

    val newIncidentRing = u5.b_2("incidents-new", "incidents-new")
    newIncidentRing.i(12.0)
    newIncidentRing.h("rgba(0,0,0,0)")
    newIncidentRing.l(3.0)
    newIncidentRing.j("#ff3b30")
    newIncidentRing.k(ctrl.zoomScale)
    Z6.l_2.j(style, newIncidentRing)

    // One marker image per color, dimmed state and icon
    for (colorName in AircraftMapController.COLOR_BY_NAME.keys) {
        for (dimmed in listOf(false, true)) {
            for (iconName in AircraftMapController.ICON_SHAPES) {
                // Image names must come from MilePostLoader.unitKey, because a layer that asks for
                // an image under any other spelling finds nothing. The number of images is colors
                // × 2 × shapes, so 5 colors and 4 shapes would register 40.
                val key = MilePostLoader.unitKey(colorName, iconName, dimmed)
                style.addImage(key, ctrl.createIcon(26, MarkerIconPainter(dimmed, colorName, ctrl, iconName)))
            }
        }
    }

    // Each id in UNIT_LAYER_IDS gets its own source, which CallbackLambda sets up before it is
    // added, plus four layers named after the id. For an id X these are X-halo, X-cluster, X-count
    // and X-pin, added in that order.
    for (srcId in AircraftMapController.UNIT_LAYER_IDS) {
        val configurer = CallbackLambda(ctrl, srcId, 12)
        val unitSrc = y5.a_2(srcId)
        configurer(unitSrc)
        unitSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
        y5.c_2(unitSrc).b(style)

        Z6.l_2.j(
            style,
            s0.c_2.q("$srcId-halo", srcId, MapLambdas(23))
        )
        Z6.l_2.j(
            style,
            s0.c_2.q("$srcId-cluster", srcId, MapLambdas(24))
        )
        Z6.l_2.j(
            style,
            P3.a_2.V("$srcId-count", srcId, MapLambdas(25))
        )
        Z6.l_2.j(
            style,
            P3.a_2.V("$srcId-pin", srcId, SymbolLayerConfigurer(ctrl, labelColor, haloColor, 3))
        )
    }

    val focusSrc = y5.a_2("units-focus")
    y5.a_2.b(focusSrc, ctrl.focusUnits)
    focusSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(focusSrc).b(style)

    val focusOuterRing = u5.b_2("units-focus-halo", "units-focus")
    focusOuterRing.i(22.0)
    focusOuterRing.h("#34c759")
    focusOuterRing.f(v5.a_2("circle-opacity", 0.3))
    focusOuterRing.j("#34c759")
    focusOuterRing.l(2.0)
    focusOuterRing.k(0.8)
    Z6.l_2.j(style, focusOuterRing)

    Z6.l_2.j(
        style,
        P3.a_2.V("units-focus-pin", "units-focus", TextLayerConfigurer(labelColor, 1, haloColor))
    )

    // Runs before the aircraft source and its aircraft-pin layer are added.
    ctrl.ensureAircraftIcons(style)

    val aircraftSrc = y5.a_2("aircraft")
    y5.a_2.b(aircraftSrc, ctrl.aircraftFeatures())
    aircraftSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(aircraftSrc).b(style)

    Z6.l_2.j(
        style,
        P3.a_2.V("aircraft-pin", "aircraft", SymbolLayerLambda(ctrl, 2))
    )

    val acHighlightSrc = y5.a_2("ac-highlight")
    y5.a_2.b(acHighlightSrc, ctrl.highlightFeatures())
    acHighlightSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(acHighlightSrc).b(style)

    val acHighlightDot = u5.b_2("ac-highlight", "ac-highlight")
    acHighlightDot.i(6.0)
    acHighlightDot.h("#5856D6")
    acHighlightDot.l(2.5)
    acHighlightDot.j("#ffffff")
    Z6.l_2.j(style, acHighlightDot)

    val focusTraceSrc = y5.a_2("incident-focus")
    y5.a_2.b(focusTraceSrc, ctrl.unitFeatures())
    focusTraceSrc.b["data"] = v5.a_2("data", Z6.d_2.U(""))
    y5.c_2(focusTraceSrc).b(style)

    // Reads circle-color from the same color expression as incidents-dot.
    val focusTraceDot = u5.b_2("incident-focus", "incident-focus")
    focusTraceDot.i(11.0)
    focusTraceDot.f(v5.a_2("circle-color", Z6.l_2.s("color")))
    focusTraceDot.l(3.0)
    focusTraceDot.j("#ffffff")
    Z6.l_2.j(style, focusTraceDot)

    Z6.l_2.j(
        style,
        P3.a_2.V("incident-focus-label", "incident-focus", TextLayerConfigurer(labelColor, 0, haloColor))
    )

    // Placed after the last layer so that it acts on the full set of layers built above.
    ctrl.applyLayerVisibility()
            }
        }
    }
}
