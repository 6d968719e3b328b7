package app.map

/** What the map's overlay panel is drawn from: the settings that hold the layers and their labels. */
typealias MapOverlayState = app.settings.AppSettings
