package app.remote

/** What a unit-ETA request gave: [OkResponse], [UnitEtaUnauthorized] or [UnitEtaFailed]. */
sealed interface UnitEtaResult

/** No stored token, or the server answered 401. */
object UnitEtaUnauthorized : UnitEtaResult

/** No answer: no network, an HTTP error or a body that did not decode. */
object UnitEtaFailed : UnitEtaResult
