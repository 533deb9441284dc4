package nd

/**
 * Whether the album music was paused by the activity going to the background.
 */
object MusicState {
    /**
     * Volatile, so a value set on one thread is seen on others.
     */
    @Volatile
    private var paused: Boolean = false

    @JvmStatic
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    @JvmStatic
    fun isPaused(): Boolean = paused
}
