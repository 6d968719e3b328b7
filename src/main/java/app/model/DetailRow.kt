package app.model

/** One labelled value of a details list, as MapLambdas 7 joins it into "label: value". */
data class DetailRow(val label: String, val value: String)
