package app.map

// Other names the code uses for the map's Java classes.
typealias MapLocation = GeoPoint
typealias MapLayoutHandler = MapLayoutChangeListener
typealias FeedAvailability = LabelsAlways
typealias MileMarkerTier = DistanceUnit
