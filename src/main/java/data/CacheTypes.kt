package data

import database.PageType

/**
 * The page type whose image is cached as two mirrored halves; the same value as PageType.typeA().
 */
object CacheTypes {
    @JvmStatic
    fun mirroredType(): Int = PageType.typeA()
}
