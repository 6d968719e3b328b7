package map

/** The activity-scoped map view model (MainActivity): the aircraft view model, which holds the pending map target. */
typealias MapViewModel = app.map.AircraftViewModel
