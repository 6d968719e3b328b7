package app.map

/**
 * What the map's bottom sheet shows: an aircraft, a camera site, a strike, a unit or a map point.
 * The code also names it MapSelection and Strike2.
 */
interface MapItem

typealias MapSelection = MapItem
typealias Strike2 = MapItem
