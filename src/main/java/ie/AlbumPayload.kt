package ie

/**
 * The JSON payload SampleActivity receives in its "key" extra: the album images to show.
 */
data class AlbumPayload(
    val items: List<AlbumItem> = emptyList()
)
