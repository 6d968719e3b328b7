/*
 * Wraps a model strike as a MapItem; StrikeItem aliases the wrapper and LightningStrike aliases
 * the model.
 */
package app.map

import app.model.Strike as StrikeData

data class Strike(val strike: StrikeData) : MapItem

typealias StrikeItem = Strike
typealias LightningStrike = app.model.Strike
