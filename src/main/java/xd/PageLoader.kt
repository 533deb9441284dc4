package xd

import android.content.Context
import yd.TaskManager

/**
 * Holds the page download pool for the album screen: creating it starts the TaskManager that
 * CurlActivity's downloads are submitted to, release() stops it.
 */
class PageLoader(context: Context) {

    init {
        // A running pool is reused; any release() stops it for everyone.
        TaskManager.start()
    }

    fun release() {
        TaskManager.stop()
    }
}
