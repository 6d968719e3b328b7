package map

/** A deep link's map target: a lightning strike near a point, which the map selects (SelectionHandler). */
typealias MapTarget = app.map.Lightning
