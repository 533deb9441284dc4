package ie

/**
 * One image of an AlbumPayload: the album it belongs to and its path under the app_flutter folder.
 */
data class AlbumItem(
    val albumId: Int = 0,
    val path: String = ""
)
