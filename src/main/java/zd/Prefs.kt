/*
 * Reads and writes single values in one private SharedPreferences file, opened by name through
 * prefs() on each call, so no setup is needed first. Writes use apply(), so they reach disk in the
 * background, but a read that follows in the same process already sees the new value.
 */
package zd

import android.content.Context
import android.content.SharedPreferences

/**
 * The native side's preferences (a file of its own, apart from FlutterSharedPreferences).
 */
object Prefs {
    private const val PREFS_NAME = "pellevia_native_prefs"

    private fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int {
        return prefs(context).getInt(key, defaultValue)
    }

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return prefs(context).getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, key: String): String {
        // A key that was never written reads as "", never null, so callers test with isNotEmpty().
        return prefs(context).getString(key, "") ?: ""
    }
}
