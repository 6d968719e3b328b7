/*
 * Shared formatter that renders a date as eight digits: year, month, day.
 */
package app.feed

import java.time.format.DateTimeFormatter

val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
