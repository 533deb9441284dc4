package zd

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * Logging and small app checks: debug log, toast, free storage and validity of parsed orders.
 */
object AppLogger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun showToast(context: Context, message: String) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * True when the storage holding the app's files has at least albumSizeMb megabytes free.
     */
    @JvmStatic
    fun hasEnoughSpace(context: Context, albumSizeMb: Int): Boolean {
        // Long arithmetic keeps large sizes exact: 3000 MB is 3145728000 bytes, beyond Int's
        // range.
        return context.filesDir.usableSpace >= albumSizeMb * 1024L * 1024L
    }

    /**
     * Parsed orders are valid when parsing gave a result and the app's storage can take the
     * files they name; null (a response that did not parse) is invalid.
     */
    @JvmStatic
    fun isValid(context: Context, orders: Any?): Boolean {
        // Storage is judged only by filesDir being writable; hasEnoughSpace gives the size check.
        return orders != null && context.filesDir.canWrite()
    }
}
