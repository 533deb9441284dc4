package nd

/**
 * Preference keys. getPrefKey is the music preference, which stores true while music is paused.
 */
object ResourceIds {
    private const val MUSIC_PAUSED_KEY = "album_music_paused"

    @JvmStatic
    fun getPrefKey(): String = MUSIC_PAUSED_KEY
}
