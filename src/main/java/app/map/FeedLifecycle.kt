package app.map

import kotlin.jvm.internal.Ref

/**
 * Counts one map on screen as a consumer of the live feeds while [enabled] and [started]: the view
 * model polls aircraft and lightning only while its count is above zero. [active] remembers
 * whether this map is counted, so repeated calls change the count once.
 */
fun setFlag(active: Ref.BooleanRef, enabled: Boolean, viewModel: AircraftViewModel, started: Boolean) {
    val counted = enabled && started
    if (counted == active.element) return
    active.element = counted
    viewModel.activeFeedCount += if (counted) 1 else -1
    viewModel.updateFeedJobs()
}

fun applyLifecycleState(active: Ref.BooleanRef, enabled: Boolean, viewModel: AircraftViewModel, started: Boolean) =
    setFlag(active, enabled, viewModel, started)
