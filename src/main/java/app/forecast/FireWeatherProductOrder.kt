package app.forecast

import app.model.FireWeatherProductSummary

/** Newest issuance first; a time that does not parse goes last. */
class FireWeatherProductOrder : Comparator<FireWeatherProductSummary> {
    override fun compare(a: FireWeatherProductSummary, b: FireWeatherProductSummary): Int =
        compareValues(b.parseIssuanceTime(), a.parseIssuanceTime())
}
