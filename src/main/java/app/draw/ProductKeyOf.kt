package app.draw

import app.model.FireWeatherProductSummary

/** The key of a list row; kind 2, the only one built, keys a forecast product by its id. */
class ProductKeyOf(kind: Int) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = (item as FireWeatherProductSummary).id
}
