// Joins the minified Mapbox names of package u5 (style layers) to the Mapbox stand-in in stubs/mapbox.
package u5

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.PropertyValue

typealias b_2 = CircleLayer
typealias c_2 = LineLayer
typealias d_2 = SymbolLayer

/** FillLayer(layerId, sourceId); the int is taken to be R8's id of a merged layer class */
@Suppress("UNUSED_PARAMETER")
fun a_2(layerId: String, classId: Int, sourceId: String): FillLayer = FillLayer(layerId, sourceId)

/** layer.setProperty(value) */
fun Layer.f(value: PropertyValue) = setProperty(value)

/** CircleLayer setters */
fun CircleLayer.h(color: String) = circleColor(color)
fun CircleLayer.i(radius: Double) = circleRadius(radius)
fun CircleLayer.j(color: String) = circleStrokeColor(color)
fun CircleLayer.k(opacity: Double) = circleStrokeOpacity(opacity)
fun CircleLayer.l(width: Double) = circleStrokeWidth(width)

/** SymbolLayer setters */
fun SymbolLayer.h(filter: Expression) = filter(filter)
fun SymbolLayer.i(allow: Boolean) = iconAllowOverlap(allow)
fun SymbolLayer.j(ignore: Boolean) = iconIgnorePlacement(ignore)
fun SymbolLayer.k(image: Expression) = iconImage(image)
fun SymbolLayer.l(allow: Boolean) = textAllowOverlap(allow)

/** A setter without argument; taken to be text-anchor "top" (unsure) */
fun SymbolLayer.m() = setProperty(PropertyValue("text-anchor", "top"))
fun SymbolLayer.n(color: String) = textColor(color)
fun SymbolLayer.o(field: Expression) = textField(field)
fun SymbolLayer.p(fonts: List<String>) = textFont(fonts)
fun SymbolLayer.q(color: String?) = textHaloColor(requireNotNull(color))
fun SymbolLayer.r(width: Double) = textHaloWidth(width)
fun SymbolLayer.t(size: Double) = textSize(size)
