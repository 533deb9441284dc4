package yd

import android.graphics.Bitmap

/**
 * Hands each finished page image to [target]; PageLoadTask calls it on the main thread.
 */
class PageUpdateCallback(private val target: PageCallback) : PageCallback {

    override fun setPercent(imageUrl: String, bitmap: Bitmap, imageType: Int) {
        // Passed on unchanged, on the main thread PageLoadTask posts to.
        target.setPercent(imageUrl, bitmap, imageType)
    }
}
