/*
 * Starts an ETA lookup for an incident's units when they still lack one. Per-incident progress
 * lives in the view model's state flow, which is reset whenever the incident changes. The
 * refreshing flag and lastRequestTime limit requests to one at a time and roughly one a minute.
 * The work itself runs in viewModelScope through EtaStateRefresher.
 */
package app.callbacks2

import androidx.lifecycle.viewModelScope
import app.draw.EtaState
import app.draw.EtaStateRefresher
import app.draw.EtaViewModel
import app.model.Incident as Incident2
import app.util2.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun refreshEta(viewModel: EtaViewModel, incident: Incident2) {
  val state = viewModel.stateFlow
  if (state.value.uuid != incident.uuid) {
    state.value = EtaState(uuid = incident.uuid)
    // Zeroing the timestamp lets the first request for a new incident pass the 60-second check at
    // once.
    viewModel.lastRequestTime = 0L
  }
  val ok = EtaViewModel.canShow(incident)
  if (ok) {
    val kws = AppUtils.extractKeywords(incident)
    val pending = ArrayList<String?>()
    for (v in kws) {
      // Keywords are compared trimmed and upper-cased against the asked set, but the raw value is
      // queued; a null keyword compares as an empty string.
      val uc = v?.trim()?.toString()?.uppercase() ?: ""
      if (uc !in state.value.asked) pending.add(v)
    }
    val needsRefresh = pending.isEmpty().not()
    if (needsRefresh && !viewModel.refreshing) {
      val now = System.currentTimeMillis()
      // At most one request per minute.
      if (now - viewModel.lastRequestTime >= 60_000L) {
        // Set before launching, so calls made while this refresh runs skip the launch.
        viewModel.refreshing = true
        viewModel.viewModelScope.launch {
          EtaStateRefresher(incident.uuid, pending, viewModel).refresh()
        }
      }
    }
  }
}

/** The ETA effect of an incident's details: asks for the ETAs its units still lack. */
internal class EtaAction(private val viewModel: EtaViewModel, private val incident: Incident2) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope passed in is not used; refreshEta launches on viewModelScope instead.
   */
  override suspend fun invoke(scope: CoroutineScope) = refreshEta(viewModel, incident)
}
