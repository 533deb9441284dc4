package app.database

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the activity that last registered itself, without keeping it alive.
 */
object ActivityHolder {
    private var instance: WeakReference<Activity>? = null

    @JvmStatic
    fun setInstance(activity: Activity?) {
        // Null clears the holder; the weak reference never keeps an activity alive.
        instance = activity?.let { WeakReference(it) }
    }
}
