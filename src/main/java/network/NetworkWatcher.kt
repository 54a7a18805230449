package network

import app.bridge.ComponentHolder
import speedtest.NetworkListener

/**
 * Watches the active network's type: [holder] holds the ConnectivityManager (primary) and the
 * permission check (secondary); [listener] hears of each change.
 */
class NetworkWatcher(@JvmField val holder: ComponentHolder, @JvmField val listener: NetworkListener?)
