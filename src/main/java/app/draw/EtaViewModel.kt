/*
 * Holds the ETA state, which EtaStateRefresher writes through stateFlow and the UI reads through
 * the read-only state, plus the request clock and refreshing flag that the refresher updates.
 */
package app.draw

import androidx.lifecycle.ViewModel

import app.auth.AgencyAuth

import app.model.Incident as Incident2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EtaViewModel : ViewModel() {

	val stateFlow = MutableStateFlow(EtaState());
	val state = stateFlow.asStateFlow();
	var lastRequestTime: Long
	var refreshing: Boolean

	init {
		lastRequestTime = 0;
		refreshing = false;
	}

	companion object {

		fun canShow(inc: Incident2): Boolean {
			// only if logged in, verified, and the incident has coordinates
			return AgencyAuth.verifiedState.value && AgencyAuth.loggedInState.value &&
				inc.hasCoordinates();
		}
	}
}
