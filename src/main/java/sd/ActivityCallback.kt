package sd

import android.graphics.Bitmap

/**
 * Implemented by CurlActivity for the thumbnail slider: the adapter asks it for the page images
 * and tells it which spread was tapped.
 */
interface ActivityCallback {
    /** A thumbnail was tapped: go to spread [index]; [imageList] = [first name, second name, type]. */
    fun onPageChanged(index: Int, imageList: ArrayList<String>)

    /** The cached bitmap of [imageUrl] (an image name such as "abc-a.jpg") of page type [imageType]. */
    fun getBitmap(imageUrl: String, imageType: String): Bitmap?
}
