package zd

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * Connectivity as LiveData: while observed, a Status is posted each time the default network
 * becomes available (isOnline true) or is lost (isOnline false).
 */
class NetworkMonitor(context: Context) : LiveData<NetworkMonitor.Status>() {

    data class Status(val isOnline: Boolean)

    /**
     * The system service is looked up once, when the monitor is built.
     */
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * These callbacks arrive off the main thread, hence postValue, not setValue.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(Status(true))
        }

        override fun onLost(network: Network) {
            postValue(Status(false))
        }
    }

    /**
     * Registered only while observed and unregistered when the last observer leaves, so it is
     * never registered twice.
     */
    override fun onActive() {
        manager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        manager.unregisterNetworkCallback(networkCallback)
    }
}
