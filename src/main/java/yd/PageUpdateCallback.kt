package yd

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/**
 * Hands each finished page image to [target] on the main thread.
 */
class PageUpdateCallback(private val target: PageCallback) : PageCallback {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun setPercent(imageUrl: String, bitmap: Bitmap, imageType: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.setPercent(imageUrl, bitmap, imageType)
        } else {
            mainHandler.post { target.setPercent(imageUrl, bitmap, imageType) }
        }
    }
}
