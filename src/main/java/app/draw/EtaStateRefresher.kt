/*
 * Fetches unit ETAs on the IO dispatcher and merges them into the shared EtaViewModel state. It
 * first clears the view model's refreshing flag, then discards the answer if the state's uuid no
 * longer matches.
 */
package app.draw

import app.remote.UnitEtaFailed as NoNetwork
import app.remote.OkResponse
import app.remote.UnitEtaUnauthorized as Unauthorized
import app.remote.refreshToken
import app.remote.UnitsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EtaStateRefresher(
	private val uuid: String,
	private val askedCodes: List<String?>,
	private val state: EtaViewModel,
) {

	suspend fun refresh() {
		val result = withContext(Dispatchers.IO) {// must be in background
			UnitsRepository.fetchEtas(uuid, askedCodes);
		}
		state.refreshing = false;
		val stateFlow = state.stateFlow;
		if (stateFlow.value.uuid != this.uuid) return;// inputs changed underneath — treat result as moot

		when (result) {
			is OkResponse -> {
				val prev = stateFlow.value;
				// Keys are trimmed and uppercased the way EtaState.cell looks them up, so " e12 "
				// lands under E12; a new row replaces an older one with the same key.
				val updatedRows = prev.rows +
					result.body.units
					.filter { !it.code.isNullOrBlank() }
					.associateBy { it.code?.trim()?.uppercase() ?: "" };
				val updatedAsked = prev.asked +
					askedCodes.map { it?.trim()?.uppercase() ?: "" };
				stateFlow.value = EtaState(
					uuid = prev.uuid,
					rows = updatedRows,
					asked = updatedAsked,
					nearest = result.body.nearest,
					at = System.currentTimeMillis(),
				);
			}
			// The token refresh is launched without being awaited, and this fetch is not repeated
			// here.
			Unauthorized -> UnitsRepository.scope.launch { refreshToken(); };
			NoNetwork -> state.lastRequestTime = System.currentTimeMillis();// reset the clock
		}
	}
}
