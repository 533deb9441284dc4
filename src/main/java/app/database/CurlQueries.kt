package app.database

import data.DbKeys

/**
 * Keys used by the curl screen. albumKey is the studio logo's cache key, the same as
 * DbKeys.defaultKey().
 */
object CurlQueries {
    @JvmStatic
    fun albumKey(): String = DbKeys.defaultKey()
}
