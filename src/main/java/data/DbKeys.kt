package data

/**
 * Cache keys.
 */
object DbKeys {
    /**
     * Puts and reads must use this same key, or the cached logo is missed.
     */
    private const val STUDIO_LOGO_KEY = "studio_logo"

    /** The key the studio logo/cover bitmap is cached under. */
    @JvmStatic
    fun studioLogoKey(): String = STUDIO_LOGO_KEY
}
