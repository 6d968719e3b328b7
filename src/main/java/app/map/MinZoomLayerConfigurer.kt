/*
 * Configures a symbol layer that shows only features matching a filter built from iconName, hides
 * the layer below minZoom, and takes each icon from the feature's icon property.
 */
package app.map

import com.mapbox.maps.extension.style.expressions.generated.Expression as ExpressionFactory
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as SymbolLayerSpec
import com.mapbox.maps.extension.style.layers.properties.PropertyValue as StyleProperty
import app.settings.SettingsChangeHandler

class MinZoomLayerConfigurer(private val minZoom: Double, private val iconName: String) : (SymbolLayerSpec) -> Unit {
    override fun invoke(layer: SymbolLayerSpec) {
        layer.filter(ExpressionFactory.eq(SettingsChangeHandler(iconName, 7)))
        layer.setProperty(StyleProperty("minzoom", minZoom))
        layer.iconImage(ExpressionFactory.get("icon"))
        // With overlap off, an icon that collides with a symbol already placed is hidden. Ignoring
        // placement still lets later symbols draw over it.
        layer.iconAllowOverlap(false)
        layer.iconIgnorePlacement(true)
    }
}
