/*
 * Forwards system network availability changes to StreamManager. Each handler is launched as a
 * coroutine in StreamManager's scope, so the callback returns without waiting for the handler to
 * finish.
 */
package app.livestream

import android.net.ConnectivityManager
import android.net.Network
import app.livestream.StreamManager.onNetworkAvailable
import app.livestream.StreamManager.onNetworkLost
import app.livestream.StreamManager.scope
import kotlinx.coroutines.launch

class ConnectivityWatcher : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        scope.launch { onNetworkAvailable() }
    }

    override fun onLost(network: Network) {
        scope.launch { onNetworkLost() }
    }
}
