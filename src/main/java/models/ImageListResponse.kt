package models

import com.google.gson.annotations.SerializedName

/**
 * The "albums/image" request body read back: the file names of the images still pending.
 */
data class ImageListResponse(@SerializedName("images") private val images: List<String>? = null) {
    /**
     * Null when the body has no "images" array.
     */
    fun getImages(): List<String>? = images
}
