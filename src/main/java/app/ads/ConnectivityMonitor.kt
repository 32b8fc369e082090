/*
 * Tracks whether a network with internet capability is available, through a callback that sets the
 * connected flag. The flag starts false, and the callback only takes effect once it is registered
 * with the connectivity manager, which this class does not do.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

class ConnectivityMonitor(context: Context) {
    var connected: Boolean = false

    val connectivityManager: ConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager

    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val capabilities = this@ConnectivityMonitor.connectivityManager.getNetworkCapabilities(network)
            // Capability 12 is NET_CAPABILITY_INTERNET
            this@ConnectivityMonitor.connected = capabilities?.hasCapability(12) == true
        }

        // Any lost network clears the flag, even if another network is still up.
        override fun onLost(network: Network) {
            this@ConnectivityMonitor.connected = false
        }
    }
}
