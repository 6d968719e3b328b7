package app.theme

/** The colours of an icon tile (AltitudeLegendLambda 3): its [background] and its icon's [tint], as packed colours. */
class IconTileStyle(val background: Long, val tint: Long)
