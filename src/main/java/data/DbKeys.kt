package data

/**
 * Cache keys. defaultKey is the key the studio logo/cover bitmap is cached under.
 */
object DbKeys {
    private const val STUDIO_LOGO_KEY = "studio_logo"

    @JvmStatic
    fun defaultKey(): String = STUDIO_LOGO_KEY
}
