package nd

/**
 * App constants. getMusicPrefKey is the music preference key, the same as ResourceIds.getPrefKey().
 */
object AppConstants {
    @JvmStatic
    fun getMusicPrefKey(): String = ResourceIds.getPrefKey()
}
