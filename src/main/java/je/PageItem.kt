package je

/**
 * One page of the album as CurlActivity holds it: the order's image type and the stored file's
 * base name (prefix) and extension with the dot (suffix).
 * audioVolume is a percentage; 0 leaves the player's volume untouched.
 */
data class PageItem(
    val type: Int,
    val prefix: String,
    val suffix: String,
    var audioVolume: Int = 0
)
