// The Mapbox members of the minified classes Z6.l_2 and Z6.d_2, joined to the Mapbox stand-in in stubs/mapbox; those classes delegate here.
package Z6

import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayer

object MapboxMembers {
    /** Z6.l_2.j(style, layer): style.addLayer(layer) */
    @JvmStatic fun j(style: MapboxStyleManager, layer: Layer) = style.addLayer(layer)

    /** Z6.l_2.s(key): Expression.get(key) */
    @JvmStatic fun s(key: String): Expression = Expression.get(key)

    /** Z6.l_2.q(block): Expression.eq(block) */
    @JvmStatic fun q(block: Expression.ExpressionBuilder.() -> Any?): Expression = Expression.eq(block)

    /** Z6.d_2.U(value): the value wrapped as a style value; the stand-in keeps it as it is */
    @JvmStatic fun U(value: Any?): Any? = value
}
