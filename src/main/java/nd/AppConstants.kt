package nd

/**
 * App constants.
 */
object AppConstants {
    /**
     * True in this preference means paused, not that music is on.
     */
    private const val MUSIC_PAUSED_KEY = "album_music_paused"

    /** The music preference key; the preference stores true while music is paused. */
    @JvmStatic
    fun getMusicPrefKey(): String = MUSIC_PAUSED_KEY
}
