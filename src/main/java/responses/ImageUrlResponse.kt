package responses

import com.google.gson.annotations.SerializedName

/**
 * The "albums/image" answer: {"data": [{"name": "p1.jpg", "url": "http://.../p1.jpg"}]}, the
 * address of each pending image.
 */
data class ImageUrlResponse(@SerializedName("data") private val data: List<ImageUrl>? = null) {
    /**
     * Null when the answer has no "data" array. Each item's name and url may also be null.
     */
    fun getData(): List<ImageUrl>? = data

    /** One image: the file name it is stored under and the address it is downloaded from. */
    data class ImageUrl(
        @SerializedName("name") val name: String? = null,
        @SerializedName("url") val url: String? = null
    )
}
