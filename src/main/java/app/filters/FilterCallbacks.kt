package app.filters

import app.model.TimeRange

/** The incident list's filter switches, as IncidentFilterScreen hands them to the filter bar. */
class FilterCallbacks(
    val onActiveOnTop: (Boolean) -> Unit,
    val onTimeRange: (TimeRange) -> Unit,
    val onFireOnly: (Boolean) -> Unit,
    val onHideMasked: (Boolean) -> Unit,
    val onHideResourceOrders: (Boolean) -> Unit,
    val onHideMisc: (Boolean) -> Unit,
    val onHideCHP: (Boolean) -> Unit,
)
