/*
 * Function object serving three map uses chosen by kind. Kind 0 returns the controller's mapView.
 * Kind 1 passes a nullable TrackSample's coordinates to updateHighlightPoint. Other kinds
 * configure the aircraft symbol layer received as a d_2. That setup reads values through
 * MapUiHelpers.getExpression and passes labelExpression, built from the controller's aircraft feed
 * availability, to the layer.
 */
package app.map

import android.content.Context
import app.map.util.MapUiHelpers
import u5.d_2
import u5.f
import u5.i
import u5.j
import u5.k
import u5.l
import u5.n
import u5.o
import u5.p
import u5.q
import u5.r
import u5.t
import w5.f_2

class SymbolLayerLambda(
    val viewModel: AircraftMapController,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = p1 as Context
                return (viewModel as AircraftMapController).mapView
            }

            1 -> {

                // A null sample sends null for both latitude and longitude to the highlight call.
                val coord = p1 as TrackSample?
                (viewModel as AircraftMapController).updateHighlightPoint(coord?.latitude, coord?.longitude)
            }

            else -> {
                val symbol = p1 as d_2
                // Icon, rotation, opacity and sort key each come from getExpression, with the keys
                // icon, rot, op and prio.
                symbol.k(MapUiHelpers.getExpression("icon"))
                symbol.f(
                    v5.a_2(
                        "icon-rotate",
                        MapUiHelpers.getExpression("rot")
                    )
                )
                symbol.f(v5.a_2("icon-rotation-alignment", w5.a_2.a))
                symbol.i(true)
                symbol.j(false)
                symbol.f(
                    v5.a_2("icon-opacity", MapUiHelpers.getExpression("op"))
                )
                symbol.f(
                    v5.a_2(
                        "symbol-sort-key",
                        MapUiHelpers.getExpression("prio")
                    )
                )
                // Built from the aircraft feed availability as it is when this layer setup runs.
                val visibility = AircraftMapController.labelExpression(
                    (viewModel as AircraftMapController).feedAvailability.aircraft
                )
                symbol.o(visibility)
                symbol.p(AircraftMapController.Companion.TEXT_FONTS)
                symbol.t(11.0)
                // Candidate text anchors in order of preference, used with radial offset 1.5.
                // Setting text-optional lets a label be dropped while its icon is still shown.
                val expr = listOf("left", "right", "bottom-left", "top-left", "bottom-right", "top-right")
                symbol.f(v5.a_2("text-variable-anchor", expr))
                symbol.f(v5.a_2("text-radial-offset", 1.5))
                symbol.f(v5.a_2("text-justify", f_2.a))
                symbol.f(v5.a_2("text-optional", true))
                symbol.l(false)
                symbol.n("#1c1c1e")
                symbol.q("#ffffff")
                symbol.r(1.4)
            }
        }
        return Unit
    }
}
