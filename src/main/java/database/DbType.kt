package database

/**
 * The page type stored for a double-page spread; the same value as PageType.typeA().
 */
object DbType {
    @JvmStatic
    fun doublePageType(): Int = PageType.typeA()
}
