package keys

/**
 * Keys of the album workers' input data and of the album server's requests.
 */
object AlbumKeys {
    /** The page status, as input key and as request key. */
    @JvmStatic
    fun pageStatusKey(): String = "page_status"

    /** The album id in the worker's input data. */
    @JvmStatic
    fun inputIdKey(): String = "id"

    /** The album code in a request to the album server. */
    @JvmStatic
    fun serverIdKey(): String = "album_code"
}
