package yd

import android.graphics.Bitmap

/**
 * Told of each page image that finished downloading.
 */
interface PageCallback {
    /**
     * [imageUrl] is the image's file name (e.g. "p1.jpg"), [bitmap] its picture and [imageType]
     * the order's image type given to the PageLoadTask.
     */
    fun setPercent(imageUrl: String, bitmap: Bitmap, imageType: Int)
}
