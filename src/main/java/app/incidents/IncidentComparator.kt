package app.incidents

import app.model.Incident
import app.model.TimestampParser

/** Newest incident first by its date; incidents whose date does not parse go last. */
class IncidentComparator : Comparator<Incident> {
    override fun compare(a: Incident, b: Incident): Int =
        compareValues(TimestampParser.parseInstant(b.date), TimestampParser.parseInstant(a.date))
}
