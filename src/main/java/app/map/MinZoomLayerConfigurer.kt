package app.map

import app.layers.SymbolLayerSpec
import app.settings.SettingsChangeHandler
import app.styledsl.ExpressionFactory
import app.util.StyleProperty

class MinZoomLayerConfigurer(private val minZoom: Double, private val iconName: String) : (SymbolLayerSpec) -> Unit {
    override fun invoke(layer: SymbolLayerSpec) {
        layer.filter(ExpressionFactory.build(SettingsChangeHandler(iconName, 7)))
        // The layer is hidden below minZoom.
        layer.setProperty(StyleProperty("minzoom", minZoom))
        layer.iconImage(ExpressionFactory.get("icon"))
        // Icons that collide with earlier symbols are hidden, while other symbols may still be
        // placed over these.
        layer.iconAllowOverlap(false)
        layer.iconIgnorePlacement(true)
    }
}
