package database

/**
 * Page types of an album order (its "image_type"): typeA is a double-page spread, shown as a
 * left ("-a") and a right ("-b") half; typeB is a single page.
 */
object PageType {
    private const val DOUBLE_PAGE = 2
    private const val SINGLE_PAGE = 1

    @JvmStatic
    fun typeA(): Int = DOUBLE_PAGE

    @JvmStatic
    fun typeB(): Int = SINGLE_PAGE
}
