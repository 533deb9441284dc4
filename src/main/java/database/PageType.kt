package database

/**
 * Page types of an album order (its "image_type"): a double-page spread is shown as a left ("-a")
 * and a right ("-b") half.
 */
object PageType {
    /**
     * Compared with an order's image type; only type 2 is split into halves.
     */
    private const val DOUBLE_PAGE = 2
    private const val SINGLE_PAGE = 1

    @JvmStatic
    fun doublePageType(): Int = DOUBLE_PAGE

    @JvmStatic
    fun singlePageType(): Int = SINGLE_PAGE
}
