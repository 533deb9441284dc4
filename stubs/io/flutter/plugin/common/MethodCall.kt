// Stand-in for Flutter's io.flutter.plugin.common.MethodCall.
package io.flutter.plugin.common

/** A call on a method channel: the method name and its arguments (a map of named arguments). */
class MethodCall(@JvmField val method: String?, @JvmField val arguments: Any?) {

    /** The named argument [key] of a map argument, or null when absent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? {
        // A JSONObject argument throws here; Flutter's version reads it.
        return (arguments as Map<*, *>?)?.get(key) as T?
    }
}
