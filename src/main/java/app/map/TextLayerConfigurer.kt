/*
 * Configures a Mapbox symbol layer to show each feature's label property in TEXT_FONTS, offset 1.3
 * ems below the anchor. layerId is used as the text color and textValue as the halo color. Variant
 * 0 makes a text-only layer with size-12 overlapping text and halo width 1.4. Any other variant
 * adds an icon from img, uses size-11 text and a 1.2 halo, and marks the text optional.
 */
package app.map

import com.mapbox.maps.extension.style.expressions.generated.Expression as ExpressionFactory
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as SymbolLayerSpec
import com.mapbox.maps.extension.style.layers.properties.PropertyValue as StyleProperty
import u5.m

class TextLayerConfigurer(private val layerId: String, private val variant: Int, private val textValue: String) : (SymbolLayerSpec) -> Unit {
    override fun invoke(layer: SymbolLayerSpec) {
        when (variant) {
            0 -> {
                layer.textField(ExpressionFactory.get("label"))
                layer.textFont(AircraftMapController.TEXT_FONTS)
                layer.textSize(12.0)
                layer.m()
                layer.setProperty(StyleProperty("text-offset", listOf(0.0, 1.3)))
                // Allowing text overlap keeps every label drawn even when labels collide.
                layer.textAllowOverlap(true)
                layer.textColor(layerId); layer.textHaloColor(textValue); layer.textHaloWidth(1.4)
            }
            else -> {
                layer.iconImage(ExpressionFactory.get("img"))
                layer.iconAllowOverlap(true)
                layer.iconIgnorePlacement(true)
                layer.textField(ExpressionFactory.get("label"))
                layer.textFont(AircraftMapController.TEXT_FONTS)
                layer.textSize(11.0)
                layer.m()
                layer.setProperty(StyleProperty("text-offset", listOf(0.0, 1.3)))
                // With text-optional, Mapbox can still place the icon and drop only its label when
                // the text would collide.
                layer.setProperty(StyleProperty("text-optional", true))
                layer.textColor(layerId); layer.textHaloColor(textValue); layer.textHaloWidth(1.2)
            }
        }
    }
}
