/*
 * Wraps one Gson instance to convert objects to and from JSON text.
 */
package db

import com.google.gson.Gson

/**
 * JSON conversion over Gson.
 */
class GsonParser {
    private val gson = Gson()

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }
}
