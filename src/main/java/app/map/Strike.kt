package app.map

import app.map.Strike as StrikeData

/**
 * Wraps a strike record so it can be handled as a MapItem.
 */
internal data class Strike(val strike: StrikeData) : MapItem
